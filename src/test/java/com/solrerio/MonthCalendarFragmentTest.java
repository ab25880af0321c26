/*
 * Drives the month calendar fragment with synced steps and step goals set per date in preferences.
 * It checks each day cell's type, the month's best streak, average steps and percent of goal met,
 * what holding and releasing a day does, and which syncs send a mode-change broadcast.
 * ActivityData.isolateBroadcasts runs before and after each test, and async tasks run on the
 * calling thread, so loading finishes within sync() and show().
 */
package com.solrerio;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.model.CalendarDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.solrerio.ActivityData.steps;
import static com.solrerio.ActivityData.sync;
import static com.solrerio.GoalData.at;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonthCalendarFragmentTest {

    @Before
    @After
    public void isolateBroadcasts() throws Exception {
        ActivityData.isolateBroadcasts();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void touch(View view, int action) {
        // One event at (5, 5) in the view's coordinates, with a down time of 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    @Test
    public void monthShowsEachDaysStateAndFiguresAndHoldingADayShowsIt() {
        // The goal of 10 000 went down to 400 on 4 March.
        PreferencesManager.getSharedPreferences().edit().putInt(FitnessHelper.KEY_STEP_GOAL + "_20240101", 10000)
                .putInt(FitnessHelper.KEY_STEP_GOAL + "_20240304", 400).apply();
        sync(steps(at(3, 1, 9), 12000), steps(at(3, 2, 9), 12000), steps(at(3, 3, 9), 500), steps(at(3, 5, 9), 500));
        MonthCalendarFragment month = MonthCalendarFragment.newInstance(at(3, 1, 0), PortfolioApp.getInstance());
        FragmentActivity activity = GoalData.show(month);
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(R.id.v_calendar)).getChildAt(1);

        // The grid starts on Sunday 25 February, so 1 March is its sixth cell.
        int[] types = new int[5];
        for (int i = 0; i < types.length; i++) {
            types[i] = ((CalendarDate) grid.getAdapter().getItem(5 + i)).getType();
        }
        // The goal is 10 000 until the 4th and 400 from then: 12000 and 12000 meet it (2), 500 on
        // the 3rd falls short (1), the 4th has no steps (0), and 500 on the 5th meets the lower
        // goal (2).
        assertArrayEquals(new int[]{2, 2, 1, 0, 2}, types);
        // A best streak of 2 is the first two days; the average of 6250 is 25 000 over the 4 days
        // with steps; the 10 percent matches 3 met days out of 31, rounded.
        assertEquals(2, month.getBestStreak());
        assertEquals(6250, month.getMonthAverageSteps());
        assertEquals(10f, month.getMonthPercentGoalMet(), 0f);

        List<Intent> modes = ActivityData.listen("action.change.mode.graph.activity");
        // Child 6 is day 2 of the month, which the day extra below confirms.
        View day = grid.getChildAt(6).findViewById(R.id.v_touch_area);
        touch(day, MotionEvent.ACTION_DOWN);
        assertEquals(1.7f, day.findViewById(R.id.v_progress_circle).getScaleX(), 0f);
        // Holding for 500 ms lets the hold fire, which sends the first broadcast, out of general
        // mode; the release sends the second, back into it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(day, MotionEvent.ACTION_UP);
        shadowOf(getMainLooper()).idle();
        assertFalse(modes.get(0).getBooleanExtra("is_general_mode", true));
        assertEquals(2, modes.get(0).getIntExtra("day", 0));
        assertTrue(modes.get(1).getBooleanExtra("is_general_mode", false));
    }

    @Test
    public void onlyASyncWithNewDataReloadsTheShownMonth() {
        sync(steps(at(3, 1, 9), 12000));
        MonthCalendarFragment month = MonthCalendarFragment.newInstance(at(3, 1, 0), PortfolioApp.getInstance());
        GoalData.show(month);
        // The listener is attached only after this, so the broadcasts from the first load are not
        // in modes.
        FitnessHelper.getInstance().setLastUpdated(LastUpdatedType.ACTIVITY_MONTH);
        List<Intent> modes = ActivityData.listen("action.change.mode.graph.activity");

        // A sync with no new data must send nothing.
        sync();
        assertTrue(modes.isEmpty());

        sync(steps(at(3, 2, 9), 12000), steps(at(3, 3, 9), 3000));
        // Steps of 12000, 12000 and 3000 meet the goal on 2 days (6 percent of 31, rounded), a
        // streak of 2, and average 27 000 / 3 = 9000.
        assertTrue(modes.get(0).getBooleanExtra("flag_clean", false));
        assertEquals(6f, modes.get(0).getFloatExtra("monthpercentgoalmet", 0), 0f);
        assertEquals(2, modes.get(0).getIntExtra("monthbeststreak", 0));
        assertEquals(9000, modes.get(0).getIntExtra("monthaveragesteps", 0));
    }
}
