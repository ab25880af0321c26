/*
 * A process-wide singleton that holds six download states and a download-data flag for sign-in.
 * Each value is mirrored in a private preferences file. getInstance reloads the fields whenever
 * the application instance has changed. Setters update the field and then write it with apply.
 * reset clears the file and reloads, so every state reads IDLE again. Every instance method is
 * synchronized on the object, and getInstance on the class. The login-progress flag is only
 * written, never cached or read back here.
 */
package com.portfolio.platform.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.portfolio.platform.PortfolioApp;

/**
 * Download states of the sign-in in progress. Every change is written to preferences, so a screen
 * that was paused while a download finished reads the result with reload().
 */
public class LoginCriteria {

    /**
     * IDLE is also the value read for any key that was never written.
     */
    public enum State {
        IDLE, SUCCESS, FAILED
    }

    private static final String PREFERENCES_NAME = "login_criteria";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_DEVICES = "user_devices";
    private static final String KEY_SAMPLE_DAY = "sample_day";
    private static final String KEY_SAMPLE_RAW = "sample_raw";
    private static final String KEY_SLEEP_DAY = "sleep_day";
    private static final String KEY_SLEEP_SESSION = "sleep_session";
    private static final String KEY_LOGIN_PROGRESS = "login_progress";
    private static final String KEY_DOWNLOAD_DATA = "download_data";

    private static LoginCriteria instance;

    /**
     * Holds the application instance seen at the last reload. getInstance compares it by reference
     * to decide whether to reload.
     */
    private Context context;
    private State userInfoDownloading;
    private State userDevicesDownloading;
    private State sampleDayDownloading;
    private State sampleRawDownloading;
    private State sleepDayDownloading;
    private State sleepSessionDownloading;
    private boolean downloadData;

    /**
     * On the first call, context is still null and so differs from the application, which forces a
     * reload before the instance is returned.
     */
    public static synchronized LoginCriteria getInstance() {
        if (instance == null) {
            instance = new LoginCriteria();
        }
        // A new application instance means new storage: read it before answering.
        if (instance.context != PortfolioApp.getInstance()) {
            instance.reload();
        }
        return instance;
    }

    /**
     * The file is looked up through the stored context, which must have been set by reload first.
     * getInstance ensures this.
     */
    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void reload() {
        context = PortfolioApp.getInstance();
        SharedPreferences preferences = preferences();
        userInfoDownloading = readState(preferences, KEY_USER_INFO);
        userDevicesDownloading = readState(preferences, KEY_USER_DEVICES);
        sampleDayDownloading = readState(preferences, KEY_SAMPLE_DAY);
        sampleRawDownloading = readState(preferences, KEY_SAMPLE_RAW);
        sleepDayDownloading = readState(preferences, KEY_SLEEP_DAY);
        sleepSessionDownloading = readState(preferences, KEY_SLEEP_SESSION);
        // The download-data flag defaults to false when the file has no value for it.
        downloadData = preferences.getBoolean(KEY_DOWNLOAD_DATA, false);
    }

    /**
     * Every state back to IDLE and both flags cleared.
     */
    public synchronized void reset() {
        // apply updates the in-memory copy of the preferences at once, so the reload that follows
        // already reads cleared values.
        preferences().edit().clear().apply();
        reload();
    }

    private static State readState(SharedPreferences preferences, String key) {
        // valueOf throws IllegalArgumentException when the stored string is not the name of a
        // State constant.
        return State.valueOf(preferences.getString(key, State.IDLE.name()));
    }

    private void writeState(String key, State state) {
        preferences().edit().putString(key, state.name()).apply();
    }

    public synchronized State getUserInfoDownloading() {
        return userInfoDownloading;
    }

    public synchronized void setUserInfoDownloading(State state) {
        // The field is set before the write, so the getter returns the new state even while apply
        // is still saving it to disk.
        userInfoDownloading = state;
        writeState(KEY_USER_INFO, state);
    }

    public synchronized State getUserDevicesDownloading() {
        return userDevicesDownloading;
    }

    public synchronized void setUserDevicesDownloading(State state) {
        userDevicesDownloading = state;
        writeState(KEY_USER_DEVICES, state);
    }

    public synchronized State getSampleDayDownloading() {
        return sampleDayDownloading;
    }

    public synchronized void setSampleDayDownloading(State state) {
        sampleDayDownloading = state;
        writeState(KEY_SAMPLE_DAY, state);
    }

    public synchronized State getSampleRawDownloading() {
        return sampleRawDownloading;
    }

    public synchronized void setSampleRawDownloading(State state) {
        sampleRawDownloading = state;
        writeState(KEY_SAMPLE_RAW, state);
    }

    public synchronized State getSleepDayDownloading() {
        return sleepDayDownloading;
    }

    public synchronized void setSleepDayDownloading(State state) {
        sleepDayDownloading = state;
        writeState(KEY_SLEEP_DAY, state);
    }

    public synchronized State getSleepSessionDownloading() {
        return sleepSessionDownloading;
    }

    public synchronized void setSleepSessionDownloading(State state) {
        sleepSessionDownloading = state;
        writeState(KEY_SLEEP_SESSION, state);
    }

    public synchronized void setLoginProgress(boolean loginProgress) {
        // This flag is not kept in a field and no method here reads it. reset clears it along with
        // the rest.
        preferences().edit().putBoolean(KEY_LOGIN_PROGRESS, loginProgress).apply();
    }

    public synchronized boolean isDownloadData() {
        return downloadData;
    }

    public synchronized void setDownloadData(boolean downloadData) {
        this.downloadData = downloadData;
        // The field and the stored value change together, so a later reload gives back the same
        // flag.
        preferences().edit().putBoolean(KEY_DOWNLOAD_DATA, downloadData).apply();
    }
}
