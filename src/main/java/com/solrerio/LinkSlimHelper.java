/*
 * Reads and writes the flags for the link onboarding and get-started screens in the app's default
 * shared preferences, each under its own fixed key. Every writer commits with apply, which returns
 * at once and writes to disk in the background.
 */
package com.solrerio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Settings of the link and get-started screens, in the default preferences file.
 */
public class LinkSlimHelper {
    private static final String KEY_LINK_SLIM_ONBOARDING_SHOWN = "KEY_LINK_SLIM_ONBOARDING_SHOWN";
    private static final String KEY_NEEDS_GET_STARTED = "KEY_NEEDS_GET_STARTED";
    private static final String KEY_SHOW_MESSAGE_AGAIN = "KEY_SHOW_MESSAGE_AGAIN";

    /**
     * Goes through the application context, so any Context passed in, including an Activity,
     * reaches the same default preferences file.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Stores an int under whatever key the caller gives.
     */
    public static void setInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * An absent key reads as false, so onboarding counts as not shown until
     * setOnboardingShown(context, true) has run.
     */
    public static boolean isOnboardingShown(Context context) {
        return getBoolean(context, KEY_LINK_SLIM_ONBOARDING_SHOWN, false);
    }

    public static void setOnboardingShown(Context context, boolean shown) {
        getPreferences(context).edit().putBoolean(KEY_LINK_SLIM_ONBOARDING_SHOWN, shown).apply();
    }

    /**
     * Whether the get-started pages are still due for the active device.
     */
    public static boolean needsGetStarted(Context context) {
        // An absent key reads as false, so get-started is due only after
        // setNeedsGetStarted(context, true).
        return getBoolean(context, KEY_NEEDS_GET_STARTED, false);
    }

    public static void setNeedsGetStarted(Context context, boolean needsGetStarted) {
        getPreferences(context).edit().putBoolean(KEY_NEEDS_GET_STARTED, needsGetStarted).apply();
    }

    public static void setShowMessageAgain(Context context, boolean showMessageAgain) {
        getPreferences(context).edit().putBoolean(KEY_SHOW_MESSAGE_AGAIN, showMessageAgain).apply();
    }
}
