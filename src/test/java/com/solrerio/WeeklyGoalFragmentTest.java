/*
 * Checks the weekly goal-tracking charts against counts logged for one goal in March 2024. Before
 * each test, AsyncTasks run inline and a weekly goal is built, running from 5 to 20 March, with
 * counts on the 5th, 7th and 23rd. The history fragment test presses a bar and checks the touch
 * broadcasts and the week label. The month fragment test checks each bar's value and week number
 * under a Monday-first locale. The default locale is put back after each test.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.chart.ModifiedWeeklyGoalBarChart;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeeklyGoalFragmentTest {
    private final Locale defaultLocale = Locale.getDefault();
    private GoalTracking goal;

    @Before
    public void marchCounts() throws Exception {
        // AsyncTasks run inline, so the charts hold their data when the fragment is shown.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        goal = GoalData.goal(Frequency.WEEKLY, 5, GoalStatus.ENDED, GoalData.at(3, 5, 9).getTime(), GoalData.at(3, 20, 9).getTime());
        GoalData.count(goal, GoalData.at(3, 5, 12), 3);
        GoalData.count(goal, GoalData.at(3, 7, 12), 4);
        // This count falls after the goal's end date of 20 March, yet it still appears in its
        // week's bar below.
        GoalData.count(goal, GoalData.at(3, 23, 12), 1);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    private static void touch(ModifiedWeeklyGoalBarChart chart, int action, float x) {
        chart.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 1, 0));
        // Idling delivers the broadcast and the label update before the caller reads them.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void touchingAWeeksBarBroadcastsItsDaysAndValue() {
        Activity activity = GoalData.show(WeeklyHistoryGoalFragment.newInstance(goal));
        ModifiedWeeklyGoalBarChart chart = (ModifiedWeeklyGoalBarChart) activity.findViewById(R.id.wgbc_chart);
        // Bar 1 is the week from Sunday 3 March, and it is pressed at its centre.
        RectF bar = chart.getBar(1).getBounds();

        touch(chart, MotionEvent.ACTION_DOWN, bar.centerX());

        List<Intent> broadcasts = shadowOf(PortfolioApp.getInstance()).getBroadcastIntents();
        Intent down = broadcasts.get(broadcasts.size() - 1);
        assertEquals("weekly_goal_chart_touch_down", down.getAction());
        // The week's counted days come as yyyymmdd integers, and the value is 3 + 4 = 7.
        assertEquals(Arrays.asList(20240305, 20240307), down.getIntegerArrayListExtra("week_days"));
        assertEquals(7, down.getIntExtra("week_value", 0));
        assertEquals("7 this week, on 2 days", ((TextView) activity.findViewById(R.id.tv_week_value)).getText().toString());

        touch(chart, MotionEvent.ACTION_UP, bar.centerX());
        assertEquals("weekly_goal_chart_touch_up", broadcasts.get(broadcasts.size() - 1).getAction());
        // Releasing the bar clears the week label.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_week_value)).getText().toString());
    }

    @Test
    public void weeksRunSundayToSaturdayInAMondayFirstLocaleAndNumberThePhasesWeeks() {
        // A Monday-first locale does not change the rows: weeks are still taken Sunday to
        // Saturday.
        Locale.setDefault(Locale.GERMANY);
        Calendar month = Calendar.getInstance();
        month.setTime(GoalData.at(3, 10, 12));
        Activity activity = GoalData.show(WeeklyGoalFragment.newInstance(goal, month));
        ModifiedWeeklyGoalBarChart chart = (ModifiedWeeklyGoalBarChart) activity.findViewById(R.id.wgbc_chart);

        // Bars cover 25 Feb–2 Mar, 3–9, 10–16, 17–23, 24–30 and 31 Mar–6 Apr. Only weeks
        // overlapping the goal's 5–20 March span are numbered 1 to 3, and the others get −1.
        int[] values = {0, 7, 0, 1, 0, 0};
        int[] weekNumbers = {-1, 1, 2, 3, -1, -1};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], chart.getBar(i).getValue());
            assertEquals(weekNumbers[i], chart.getBar(i).getWeekNumber());
        }
    }
}
