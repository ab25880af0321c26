/*
 * Writes goals, their phases and their daily counts straight into the app database through its
 * DAOs, builds repeatable times, and hosts a fragment in a bare activity. goal() creates the goal
 * row before its phases because each phase row is keyed by the goal's id, and count() keys each
 * event by that id and a day hash; at() supplies the times both take.
 */
package com.solrerio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.DatabaseHelper;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalPhase;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingEvent;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;

import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goals, their phases and their day counts written into the app's tables, and a screen that
 * shows a goal page.
 */
public final class GoalData {
    private GoalData() {
    }

    /**
     * A goal with a phase per start and end pair (end 0 while open).
     */
    public static GoalTracking goal(Frequency frequency, int target, GoalStatus status, long... phaseBounds) throws Exception {
        DatabaseHelper helper = PortfolioApp.getInstance().getDatabaseHelper();
        // Every goal here shares one name and a day period of length 0; only frequency, target,
        // status and phases vary.
        GoalTracking goal = new GoalTracking("Drink water", frequency, target, PeriodType.DAY, 0, status);
        helper.getDao(GoalTracking.class).create(goal);
        // Bounds are read in start and end pairs, so four values give two phases; an odd count
        // reads past the array and throws.
        for (int i = 0; i < phaseBounds.length; i += 2) {
            helper.getDao(GoalPhase.class).executeRaw("INSERT INTO goalPhase (goalId, startDate, endDate) VALUES (?, ?, ?)",
                    String.valueOf(goal.getId()), String.valueOf(phaseBounds[i]), String.valueOf(phaseBounds[i + 1]));
        }
        return goal;
    }

    /**
     * The day is stored as the hash DateUtils gives for it, and the goal id and counter are bound
     * as strings.
     */
    public static void count(GoalTracking goal, Date day, int counter) throws Exception {
        PortfolioApp.getInstance().getDatabaseHelper().getDao(GoalTrackingEvent.class).executeRaw(
                "INSERT INTO goalTrackingEvent (goalId, dateHash, counter) VALUES (?, ?, ?)",
                String.valueOf(goal.getId()), DateUtils.getDateHash(day), String.valueOf(counter));
    }

    /**
     * The time on a day of 2024 (month 1-based).
     */
    public static Date at(int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time, so minutes, seconds and milliseconds end at 0: at(3, 1,
        // 9) is 09:00:00.000 on day 1 of month 3, in the default time zone.
        calendar.clear();
        calendar.set(2024, month - 1, day, hour, 0);
        return calendar.getTime();
    }

    public static FragmentActivity show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs what the activity and fragment posted to the main looper, so the test sees the
        // state after that work.
        shadowOf(getMainLooper()).idle();
        return activity;
    }
}
