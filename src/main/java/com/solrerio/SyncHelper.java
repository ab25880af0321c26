package com.solrerio;

import android.content.Context;

/**
 * Syncs the active device: its stored activity and sleep samples come into the app.
 */
public class SyncHelper {

    public static void sync(Context context) {
        // TODO(activity): have the device stand-in sync the active serial, store the activity and
        // sleep samples it hands back, announce the sync state and start the uploads.
    }
}
