package com.portfolio.platform.manager;

import android.content.Context;

import com.misfit.frameworks.network.manager.AccountBackend;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.data.StolenDeviceBox;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.DeviceModel;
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

    /**
     * The manager of the running app (a new app instance gets its own).
     */
    public static synchronized LoadDeviceManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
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

    /**
     * Replaces the device list with the current user's devices on the backend. A device of the old
     * list that the backend now gives to another account goes into the StolenDeviceBox. Nothing
     * changes while the backend can't be reached; the callbacks hear either way.
     */
    public void loadDevices() {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        AccountBackend backend = AccountBackend.getInstance(context);
        List<String> serials = user == null ? null : backend.getDevices(user.getUserId());
        if (serials != null) {
            List<DeviceModel> stolenDevices = new ArrayList<>();
            for (String serial : DeviceHelper.getInstance().getDeviceSerials()) {
                String owner = backend.getDeviceOwner(serial);
                if (owner != null && !owner.equals(user.getUserId())) {
                    stolenDevices.add(new DeviceModel(serial, owner));
                }
            }
            List<DeviceModel> devices = new ArrayList<>();
            for (String serial : serials) {
                devices.add(new DeviceModel(serial, user.getUserId()));
            }
            DeviceHelper.getInstance().setDeviceList(devices);
            StolenDeviceBox.getInstance().setStolenDevices(stolenDevices);
        }
        for (LoadDeviceCallback callback : new ArrayList<>(callbacks)) {
            callback.onDevicesLoaded(serials != null);
        }
    }

    public long getLastLoadTime() {
        return PreferencesManager.getSharedPreferences().getLong(KEY_LAST_LOAD_TIME, 0);
    }

    public void setLastLoadTime(long lastLoadTime) {
        PreferencesManager.getInstance().setLong(KEY_LAST_LOAD_TIME, lastLoadTime);
    }
}
