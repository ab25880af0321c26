/*
 * The check covers only ACCESS_FINE_LOCATION, so an app granted only coarse location gets false.
 */
package com.solrerio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Location permission checks.
 */
public class LocationHelper {
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
