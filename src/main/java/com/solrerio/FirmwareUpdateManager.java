package com.solrerio;

/**
 * Whether a firmware update is waiting to be installed; none is until the firmware check finds
 * one.
 */
public class FirmwareUpdateManager {
    private static FirmwareUpdateManager instance;

    private boolean pendingUpdate;

    public static synchronized FirmwareUpdateManager getInstance() {
        if (instance == null) {
            instance = new FirmwareUpdateManager();
        }
        return instance;
    }

    public synchronized boolean hasPendingUpdate() {
        return pendingUpdate;
    }

    public synchronized void clearPendingUpdate() {
        pendingUpdate = false;
    }
}
