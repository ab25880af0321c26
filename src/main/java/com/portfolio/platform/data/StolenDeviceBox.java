package com.portfolio.platform.data;

import com.portfolio.platform.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's devices that the account backend now reports as linked to another account.
 */
public class StolenDeviceBox {
    /**
     * What get() hands out: whether the box holds any device.
     */
    public static class Content {
        private final boolean present;

        Content(boolean present) {
            this.present = present;
        }

        public boolean isPresent() {
            return present;
        }
    }

    private static StolenDeviceBox instance;
    private final List<DeviceModel> stolenDevices = new ArrayList<>();

    public static synchronized StolenDeviceBox getInstance() {
        if (instance == null) {
            instance = new StolenDeviceBox();
        }
        return instance;
    }

    public synchronized Content get() {
        return new Content(!stolenDevices.isEmpty());
    }

    public synchronized void setStolenDevices(List<DeviceModel> devices) {
        stolenDevices.clear();
        stolenDevices.addAll(devices);
    }

    public synchronized DeviceModel getFirstStolenDevice() {
        return stolenDevices.isEmpty() ? null : stolenDevices.get(0);
    }
}
