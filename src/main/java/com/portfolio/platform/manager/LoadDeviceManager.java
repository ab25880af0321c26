package com.portfolio.platform.manager;

import android.content.Context;

import com.solrerio.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's devices from the account backend into the app's device list, and remembers
 * when that was last done. Registered callbacks hear when a load has finished.
 */
public class LoadDeviceManager {
    private static final String KEY_LAST_LOAD_TIME = "LOAD_DEVICES_LAST_TIME";

    public interface LoadDeviceCallback {
        void onDevicesLoaded(boolean success);
    }

    private static LoadDeviceManager instance;
    private final Context context;
    private final List<LoadDeviceCallback> callbacks = new ArrayList<>();

    private LoadDeviceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LoadDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoadDeviceManager(context);
        }
        return instance;
    }

    public void addCallback(LoadDeviceCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(LoadDeviceCallback callback) {
        callbacks.remove(callback);
    }

    public void loadDevices() {
        // TODO(devices): fetch the user's devices from the account backend replacement into
        // DeviceHelper and StolenDeviceBox, then tell the callbacks.
    }

    public long getLastLoadTime() {
        return PreferencesManager.getSharedPreferences().getLong(KEY_LAST_LOAD_TIME, 0);
    }

    public void setLastLoadTime(long lastLoadTime) {
        PreferencesManager.getInstance().setLong(KEY_LAST_LOAD_TIME, lastLoadTime);
    }
}
