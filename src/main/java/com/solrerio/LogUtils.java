/*
 * Forwards debug and error messages unchanged to Android's Log under the given tag.
 */
package com.solrerio;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
