// Stand-in for the maker's logging library: writes debug and error lines to the Android log.
package com.misfit.frameworks.common.log;

import android.util.Log;

public class MFLogger {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
