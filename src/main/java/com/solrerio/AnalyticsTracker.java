/*
 * A lazily created single instance writes each device event as one info log line under the
 * Analytics tag, keeping no state.
 */
package com.solrerio;

import android.util.Log;

import com.misfit.frameworks.buttonservice.communite.CommunicateMode;

/**
 * Writes device analytics events to the log; no analytics service is used.
 */
public class AnalyticsTracker {
    private static final String TAG = "Analytics";
    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * A null serial or mode prints as "null".
     */
    public void logEvent(String serial, int eventId, CommunicateMode communicateMode) {
        Log.i(TAG, "event " + eventId + " mode=" + communicateMode + " serial=" + serial);
    }
}
