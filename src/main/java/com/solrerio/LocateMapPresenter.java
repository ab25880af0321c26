package com.solrerio;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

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

    /**
     * Keeps where the phone is now, as the newest fix it knows, for the device whose connection just
     * changed. Nothing is kept while the app may not read the location or no fix is known.
     */
    public static void saveLastLocation(Context context, String serial) {
        if (serial == null || !LocationHelper.hasLocationPermission(context)) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (location == null || fix.getTime() > location.getTime())) {
                location = fix;
            }
        }
        if (location == null) {
            return;
        }
        String address = "";
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // No address service: the map shows the place without one.
        }
        PreferencesManager.getSharedPreferences().edit()
                .putLong(KEY_LAST_LATITUDE + serial, Double.doubleToLongBits(location.getLatitude()))
                .putLong(KEY_LAST_LONGITUDE + serial, Double.doubleToLongBits(location.getLongitude()))
                .putString(KEY_LAST_ADDRESS + serial, address)
                .putLong(KEY_LAST_CONNECTED + serial, System.currentTimeMillis())
                .apply();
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
