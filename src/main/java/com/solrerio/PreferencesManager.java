/*
 * A lazily created singleton over the app's default SharedPreferences. Every write uses apply,
 * which updates memory at once and writes to disk in the background.
 */
package com.solrerio;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.portfolio.platform.PortfolioApp;

/**
 * The app's settings, kept in the default preferences file that SharedPreferencesManager and
 * LinkSlimHelper use too.
 */
public class PreferencesManager {
    private static PreferencesManager instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    /**
     * Looked up on each call rather than cached, and reachable without the singleton.
     */
    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(PortfolioApp.getInstance());
    }

    public void setBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public void setLong(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    /**
     * Stores the object as JSON; null removes the key.
     */
    public void setObject(String key, Object value) {
        if (value == null) {
            getSharedPreferences().edit().remove(key).apply();
        } else {
            // A new Gson is made per call. Nothing in this class reads the JSON back.
            getSharedPreferences().edit().putString(key, new Gson().toJson(value)).apply();
        }
    }
}
