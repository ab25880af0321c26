/*
 * A single shared instance, built on the application context, logs event names under the Analytics
 * tag and keeps one boolean in the default shared preferences, fetching the preferences again on
 * each access.
 */
package com.solrerio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Writes the app's analytics events to the log (no analytics service is used) and keeps the
 * alarm-enabled setting.
 */
public class AnalyticsHelper {
    private static final String TAG = "Analytics";
    private static final String KEY_ALARM_ENABLED = "KEY_ALARM_ENABLED";
    private static AnalyticsHelper instance;

    private final Context context;

    private AnalyticsHelper(Context context) {
        // The application context is kept so the shared instance holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so concurrent first calls build one instance; contexts of later calls are
     * ignored.
     */
    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context);
        }
        return instance;
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "event: " + eventName);
    }

    public boolean isAlarmEnabled() {
        // false until setAlarmEnabled has stored a value.
        return getPreferences().getBoolean(KEY_ALARM_ENABLED, false);
    }

    public void setAlarmEnabled(boolean enabled) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        getPreferences().edit().putBoolean(KEY_ALARM_ENABLED, enabled).apply();
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
