package com.solrerio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.countdown.CountDownCelebrationActivity;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;

/**
 * The countdown's life beside its screens: which countdown the device holds, writing it to the
 * device, the celebrations at half way and at the end, and the alarm that brings them up.
 */
public class CountDownManager {
    private static final String KEY_CURRENT_COUNT_DOWN_URI = "CURRENT_COUNT_DOWN_URI";
    private static final String CHECK_HALF_CELEBRATION_COUNTDOWN = "CHECK_HALF_CELEBRATION_COUNTDOWN";
    private static final String CHECK_CELEBRATION_COUNTDOWN = "CHECK_CELEBRATION_COUNTDOWN";
    private static final String HALF_COUNTDOWN_CELEBRATION = "HALF_COUNTDOWN_CELEBRATION";
    private static final String FULL_COUNTDOWN_CELEBRATION = "FULL_COUNTDOWN_CELEBRATION";

    private static int remainingDays;
    private static int remainingHours;
    private static int remainingMinutes;

    public static boolean isExpired(CountDown countDown) {
        return System.currentTimeMillis() >= countDown.getEndedAt();
    }

    /**
     * Keeps the time left that the countdown screen shows last.
     */
    public static void updateRemainingTime(int days, int hours, int minutes) {
        remainingDays = days;
        remainingHours = hours;
        remainingMinutes = minutes;
    }

    /**
     * Writes the countdown to the active device; its answer is posted as a SetCountDownEnableEvent.
     */
    public static void enableCountDown(CountDown countDown) {
        boolean success = ButtonService.deviceWriteSetting(PortfolioApp.getInstance(), PortfolioApp.getInstance().getActiveDeviceSerial(),
                ButtonService.SETTING_COUNTDOWN, new long[]{countDown.getCreatedAt(), countDown.getEndedAt()});
        if (success) {
            setCountDownEnabled(countDown.getUri(), true);
            schedule(PortfolioApp.getInstance(), 0);
        }
        postEnableResult(success);
    }

    /**
     * Clears the countdown of the active device; its answer is posted as a SetCountDownEnableEvent.
     */
    public static void disableCountDown() {
        boolean success = ButtonService.deviceWriteSetting(PortfolioApp.getInstance(), PortfolioApp.getInstance().getActiveDeviceSerial(),
                ButtonService.SETTING_COUNTDOWN, null);
        if (success) {
            cancelSchedule(PortfolioApp.getInstance());
            getPreferences().edit().remove(KEY_CURRENT_COUNT_DOWN_URI).apply();
        }
        postEnableResult(success);
    }

    /**
     * The answer comes after the caller has shown its progress.
     */
    private static void postEnableResult(final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PortfolioApp.postEvent(new BusEvents.SetCountDownEnableEvent(success));
            }
        });
    }

    /**
     * Records whether the device holds the countdown with that client id.
     */
    public static void setCountDownEnabled(String uri, boolean enabled) {
        if (enabled) {
            getPreferences().edit().putString(KEY_CURRENT_COUNT_DOWN_URI, uri).apply();
        } else if (isCurrentCountDown(uri)) {
            getPreferences().edit().remove(KEY_CURRENT_COUNT_DOWN_URI).apply();
        }
    }

    public static boolean isCurrentCountDown(String uri) {
        return uri != null && uri.equals(getPreferences().getString(KEY_CURRENT_COUNT_DOWN_URI, null));
    }

    /**
     * Removes the countdown; the device no longer shows it when it was the one the device held.
     */
    public static void deleteCountDown(CountDown countDown) {
        if (isCurrentCountDown(countDown.getUri())) {
            cancelSchedule(PortfolioApp.getInstance());
            disableCountDown();
        }
        AppDataManager.getInstance().getCountDownData().deleteCountDown(countDown);
    }

    public static void cancelSchedule(Context context) {
        getAlarmManager(context).cancel(getCelebrationIntent(context, 0, FULL_COUNTDOWN_CELEBRATION));
    }

    /**
     * Sets the alarm for the current countdown's next celebration: half way while that is still
     * ahead and not yet celebrated, else its end.
     */
    public static void schedule(Context context, int requestCode) {
        CountDown countDown = AppDataManager.getInstance().getCountDownData().getActiveCountDown();
        if (countDown == null || !isCurrentCountDown(countDown.getUri())) {
            return;
        }
        long now = System.currentTimeMillis();
        long halfway = countDown.getCreatedAt() + (countDown.getEndedAt() - countDown.getCreatedAt()) / 2;
        if (now < halfway && !getPreferences().getBoolean(CHECK_HALF_CELEBRATION_COUNTDOWN, false)) {
            getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, halfway, getCelebrationIntent(context, requestCode, HALF_COUNTDOWN_CELEBRATION));
        } else if (now < countDown.getEndedAt()) {
            getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, countDown.getEndedAt(), getCelebrationIntent(context, requestCode, FULL_COUNTDOWN_CELEBRATION));
        }
    }

    /**
     * Brings up the half-way celebration once the countdown is half gone, once a countdown.
     */
    public static void onProgressReached(int percent, Context context) {
        if (percent >= 50 && !getPreferences().getBoolean(CHECK_HALF_CELEBRATION_COUNTDOWN, false)) {
            CountDownCelebrationActivity.start(context, HALF_COUNTDOWN_CELEBRATION);
        }
    }

    /**
     * Stores the active countdown as completed once past its end, and brings up the end
     * celebration when the countdown screen has seen it expire, unless its end was celebrated.
     */
    public static void onCountDownCompleted() {
        boolean celebrated = storeCompleted();
        if (getPreferences().getBoolean(CHECK_CELEBRATION_COUNTDOWN, false)) {
            PreferencesManager.getInstance().setBoolean(CHECK_CELEBRATION_COUNTDOWN, false);
            if (!celebrated) {
                CountDownCelebrationActivity.start(PortfolioApp.getInstance(), FULL_COUNTDOWN_CELEBRATION);
            }
        }
    }

    /**
     * Stores the active countdown as completed once past its end. True when it was stored so
     * already: its end has been celebrated.
     */
    public static boolean storeCompleted() {
        CountDown countDown = AppDataManager.getInstance().getCountDownData().getActiveCountDown();
        if (countDown == null || !isExpired(countDown)) {
            return false;
        }
        boolean completed = countDown.getStatus() == CountDownStatus.COMPLETED;
        countDown.setStatus(CountDownStatus.COMPLETED);
        AppDataManager.getInstance().getCountDownData().saveCountDown(countDown);
        return completed;
    }

    /**
     * A new countdown starts with neither celebration seen.
     */
    public static void resetCelebrations() {
        PreferencesManager.getInstance().setBoolean(CHECK_HALF_CELEBRATION_COUNTDOWN, false);
        PreferencesManager.getInstance().setBoolean(CHECK_CELEBRATION_COUNTDOWN, false);
    }

    private static PendingIntent getCelebrationIntent(Context context, int requestCode, String type) {
        Intent intent = new Intent(context, CountDownCelebrationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COUNTDOWN_CELEBRATION_TYPE", type);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static SharedPreferences getPreferences() {
        return PreferencesManager.getSharedPreferences();
    }
}
