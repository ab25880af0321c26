package com.solrerio;

import android.support.v4.app.Fragment;

/**
 * Asks for runtime permissions on behalf of a fragment; the answer comes back to the fragment's
 * onRequestPermissionsResult (see BaseFragment).
 */
public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
