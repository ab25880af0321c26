package com.solrerio;

import android.content.SharedPreferences;

/**
 * The last connected location stored for one serial: its coordinates, address and time. Nothing is
 * shown while none is stored.
 */
public class LocateMapPresenter implements LocateMapContract.Presenter {
    public static final String KEY_LAST_LATITUDE = "DEVICE_LAST_LATITUDE_";
    public static final String KEY_LAST_LONGITUDE = "DEVICE_LAST_LONGITUDE_";
    public static final String KEY_LAST_ADDRESS = "DEVICE_LAST_ADDRESS_";
    public static final String KEY_LAST_CONNECTED = "DEVICE_LAST_CONNECTED_";

    private final LocateMapContract.View view;
    private final String serial;

    public LocateMapPresenter(LocateMapContract.View view, String serial) {
        this.view = view;
        this.serial = serial;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        SharedPreferences preferences = PreferencesManager.getSharedPreferences();
        long lastConnected = preferences.getLong(KEY_LAST_CONNECTED + serial, 0);
        if (lastConnected == 0) {
            return;
        }
        view.showAddress(preferences.getString(KEY_LAST_ADDRESS + serial, ""));
        view.showLastConnected(lastConnected);
        view.showLocation(Double.longBitsToDouble(preferences.getLong(KEY_LAST_LATITUDE + serial, 0)),
                Double.longBitsToDouble(preferences.getLong(KEY_LAST_LONGITUDE + serial, 0)));
    }

    @Override
    public void stop() {
        // Nothing runs between start and stop.
    }
}
