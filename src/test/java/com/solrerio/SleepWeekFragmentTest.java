/*
 * Checks the sleep week bar chart drawn by SleepWeekFragment for a week of March 2024. Nights are
 * synced first, then showWeek builds the page and advances the main looper past the bar animation.
 * The tests count the dots drawn on a Robolectric canvas and read the goal line's height from
 * them. One test reads the goal line from a goal stored on the signed-in user. Another holds and
 * releases a bar through touch events, then checks the mode broadcasts and the circle container.
 */
package com.solrerio;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.misfit.chart.lib.DottedBarWithGoalChart;
import com.misfit.frameworks.profile.MFProfile;
import com.portfolio.platform.AccountTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.solrerio.SleepData.night;
import static com.solrerio.SleepData.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepWeekFragmentTest {

    private static DottedBarWithGoalChart showWeek(int day) {
        // Shows the page for the week holding the given March 2024 day, at noon.
        View view = GoalData.show(SleepWeekFragment.newInstance(GoalData.at(3, day, 12))).findViewById(R.id.dottedBarChartWithGoal);
        // The bars come 100 ms after the page, then grow in 6 steps of 25 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        return (DottedBarWithGoalChart) view;
    }

    /**
     * Baseline of the bars: the chart height less bottom padding and the legend band. Heights are
     * measured up from here to the top padding.
     */
    private static float bottom(DottedBarWithGoalChart chart) {
        return chart.getHeight() - chart.getPaddingBottom() - chart.getLegendHeight();
    }

    private static void touch(View chart, int action, int bar) {
        // The content width split into seven day slots; the touch lands at the centre of slot bar,
        // 10 px from the top.
        float slot = (chart.getWidth() - chart.getPaddingLeft() - chart.getPaddingRight()) / 7f;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, chart.getPaddingLeft() + slot * (bar + 0.5f), 10, 0));
    }

    @Test
    public void theWeeksNightsStandAgainstTheGoalLine() {
        // The week from Sunday 3 March 2024: seven nights of 7 hours; the next week has one of 16.
        sync(night(3, 420), night(4, 420), night(5, 420), night(6, 420), night(7, 420), night(8, 420), night(9, 420),
                night(11, 420), night(12, 960));
        // Day 6 selects the week from Sunday 3 March, so bar 0 is the 3rd.
        DottedBarWithGoalChart chart = showWeek(6);
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);

        // 420 of a 900-minute scale is 14 of the 30 dots; the 8-hour goal line stands at 16 of them.
        assertEquals(7 * 14, drawn.getCirclePaintHistoryCount());
        // The first drawn line is the goal. 480 / 900 × 30 = 16 dots above the baseline, as a
        // share of the plot height.
        assertEquals(bottom(chart) - (bottom(chart) - chart.getPaddingTop()) * 16 / 30, drawn.getDrawnLine(0).startY, 0.01f);

        // Against 960 minutes the 420 night takes 13 dots and the line is half way up.
        DottedBarWithGoalChart longWeek = showWeek(13);
        longWeek.draw(canvas = new Canvas());
        // The scale follows the week's longest night: 420 / 960 × 30 = 13.125 gives 13 dots, and
        // the 960 night fills all 30, so 43 circles.
        assertEquals(13 + 30, shadowOf(canvas).getCirclePaintHistoryCount());
        // 480 / 960 puts the goal line at half the plot height.
        assertEquals(bottom(longWeek) - (bottom(longWeek) - longWeek.getPaddingTop()) / 2, shadowOf(canvas).getDrawnLine(0).startY, 0.01f);
    }

    @Test
    public void theGoalLineStandsAtTheStoredGoal() {
        AccountTestHelper.signIn("ann@example.com", true);
        // Sets a stored goal of 420 minutes on the signed-in user, so the line no longer uses the
        // 480-minute default.
        MFProfile.getInstance().getCurrentUser().setSleepGoalMinutes(420);
        sync(night(4, 500));
        DottedBarWithGoalChart chart = showWeek(6);
        Canvas canvas = new Canvas();
        chart.draw(canvas);

        // 420 of the 900-minute scale: 14 of the 30 dots.
        assertEquals(bottom(chart) - (bottom(chart) - chart.getPaddingTop()) * 14 / 30, shadowOf(canvas).getDrawnLine(0).startY, 0.01f);
    }

    @Test
    public void holdingANightShowsItAndReleasingItTheWeek() {
        sync(night(4, 420));
        DottedBarWithGoalChart chart = showWeek(6);
        // The hold indicator lives in the chart's parent, not in the chart itself.
        ViewGroup circleContainer = (ViewGroup) ((View) chart.getParent()).findViewById(R.id.fl_process_circle_container);
        List<Intent> modes = ActivityData.listen("action.change.mode.graph.sleep");

        // Bar 1 of the week from Sunday 3 March is Monday 4 March, the only night stored.
        touch(chart, MotionEvent.ACTION_DOWN, 1);
        // Holding for 500 ms adds one circle and broadcasts that night's day and minutes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, circleContainer.getChildCount());
        assertFalse(modes.get(0).getBooleanExtra("is_general_mode", true));
        assertEquals(4, modes.get(0).getIntExtra("day", 0));
        assertEquals(420, modes.get(0).getIntExtra("sleep_minutes", 0));

        touch(chart, MotionEvent.ACTION_UP, 1);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, circleContainer.getChildCount());
        assertTrue(modes.get(1).getBooleanExtra("is_general_mode", false));
    }
}
