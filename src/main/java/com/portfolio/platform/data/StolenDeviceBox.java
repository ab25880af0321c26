package com.portfolio.platform.data;

import com.portfolio.platform.model.DeviceModel;
import com.solrerio.Updatable;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's devices that the account backend now reports as linked to another account. The
 * updatables added to the box are told each time its devices are set.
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
    private final List<Updatable> updatables = new ArrayList<>();

    public static synchronized StolenDeviceBox getInstance() {
        if (instance == null) {
            instance = new StolenDeviceBox();
        }
        return instance;
    }

    public synchronized Content get() {
        return new Content(!stolenDevices.isEmpty());
    }

    public void setStolenDevices(List<DeviceModel> devices) {
        synchronized (this) {
            stolenDevices.clear();
            stolenDevices.addAll(devices);
        }
        for (Updatable updatable : new ArrayList<>(updatables)) {
            updatable.update();
        }
    }

    public void addUpdatable(Updatable updatable) {
        if (!updatables.contains(updatable)) {
            updatables.add(updatable);
        }
    }

    public void removeUpdatable(Updatable updatable) {
        updatables.remove(updatable);
    }

    public synchronized DeviceModel getFirstStolenDevice() {
        return stolenDevices.isEmpty() ? null : stolenDevices.get(0);
    }
}
