package com.solrerio;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.portfolio.platform.PortfolioApp;

public class DimensionHelper {
    private static final String KEY_GOAL_ANIMATION_PENDING = "KEY_GOAL_ANIMATION_PENDING_";
    private static final String KEY_GOAL_NOTIFIED_DATE = "KEY_GOAL_NOTIFIED_DATE_";

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(PortfolioApp.getInstance(), colorResId);
    }

    /**
     * A dimension resource as a float: a unitless float item as it is, a dimension in pixels.
     */
    public static float getFloat(Context context, int dimenResId) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(dimenResId, value, true);
        if (value.type == TypedValue.TYPE_FLOAT) {
            return value.getFloat();
        }
        return context.getResources().getDimension(dimenResId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Whether a goal animation is pending for the goal kind (191 sleep, 192 activity, 193 goal
     * tracking).
     */
    public static boolean isFlagSet(int goalType) {
        return PreferencesManager.getSharedPreferences().getBoolean(KEY_GOAL_ANIMATION_PENDING + goalType, false);
    }

    public static void setFlag(int goalType, boolean pending) {
        PreferencesManager.getInstance().setBoolean(KEY_GOAL_ANIMATION_PENDING + goalType, pending);
    }

    /**
     * Whether the goal of this kind was already announced as reached for the date.
     */
    public static boolean hasGoalNotified(int goalType, String date, Object unused) {
        return date != null && date.equals(PreferencesManager.getSharedPreferences().getString(KEY_GOAL_NOTIFIED_DATE + goalType, null));
    }

    public static void setGoalNotified(int goalType, String date) {
        PreferencesManager.getSharedPreferences().edit().putString(KEY_GOAL_NOTIFIED_DATE + goalType, date).apply();
    }
}
