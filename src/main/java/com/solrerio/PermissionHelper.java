/*
 * Static checks that runtime permissions are granted, plus the callback a fragment implements to
 * hear which permissions of a request were denied.
 */
package com.solrerio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * Checks runtime permissions.
 */
public final class PermissionHelper {

    /**
     * Told by BaseFragment which permissions of a request were denied.
     */
    public interface PermissionCallbacks {
        void onPermissionsDenied(int requestCode, List<String> deniedPermissions);
    }

    private PermissionHelper() {
    }

    /**
     * Returns false at the first permission that is not granted. It returns true only when all are
     * granted, and also when none are passed.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
