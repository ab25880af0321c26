/*
 * A lazily created singleton, built under the class lock, keeps a serial-to-ownership map, and
 * every method locks the one instance.
 */
package com.portfolio.platform.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Who owns each serial seen during a scan, as the account backend answered.
 */
public class OwnershipDeviceBox {
    public enum OwnerShip {
        MyOwn, None, OtherOwn
    }

    private static OwnershipDeviceBox instance;
    private final Map<String, OwnerShip> ownerships = new HashMap<>();

    public static synchronized OwnershipDeviceBox getInstance() {
        if (instance == null) {
            instance = new OwnershipDeviceBox();
        }
        return instance;
    }

    public synchronized void reset() {
        ownerships.clear();
    }

    /**
     * A serial pushed again keeps only its latest ownership; reset empties the map.
     */
    public synchronized void pushDeviceSerial(OwnerShip ownerShip, String serial) {
        ownerships.put(serial, ownerShip);
    }
}
