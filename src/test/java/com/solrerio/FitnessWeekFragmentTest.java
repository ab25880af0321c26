/*
 * Tests the weekly dotted bar chart: how many dots each bar and the goal line take, and what
 * holding a bar does. showWeek places the fragment on a March 2024 day and idles past the grow
 * animation. draw renders the chart into a recording canvas, and touch sends an event to the
 * centre of one of the seven bar slots. Step data is synced before a week is shown.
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
import com.portfolio.platform.AccountTestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.solrerio.ActivityData.steps;
import static com.solrerio.ActivityData.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FitnessWeekFragmentTest {

    @Before
    @After
    public void isolateBroadcasts() throws Exception {
        ActivityData.isolateBroadcasts();
    }

    private static DottedBarWithGoalChart showWeek(int day) {
        // GoalData.at(3, day, 12) is noon of that March day, which picks the week shown.
        View view = GoalData.show(FitnessWeekFragment.newInstance(GoalData.at(3, day, 12))).findViewById(R.id.dottedBarChartWithGoal);
        // The bars come 100 ms after the page, then grow in 6 steps of 25 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        return (DottedBarWithGoalChart) view;
    }

    private static ShadowCanvas draw(View chart) {
        // A canvas with no bitmap; its shadow records the circles and lines drawn, which the
        // assertions count and inspect.
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        return shadowOf(canvas);
    }

    private static void touch(View chart, int action, int bar) {
        // Each of the 7 bars gets an equal share of the inner width; with 700 px inside the
        // padding, bar 1 is touched at paddingLeft + 150.
        float slot = (chart.getWidth() - chart.getPaddingLeft() - chart.getPaddingRight()) / 7f;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, chart.getPaddingLeft() + slot * (bar + 0.5f), 10, 0));
    }

    @Test
    public void theWeeksBarsStandAgainstTheGoalLine() {
        // Monday 4 March 2024 in the week from Sunday 3 March; the week from 10 March has a day of 30 000.
        sync(steps(GoalData.at(3, 4, 9), 7500), steps(GoalData.at(3, 11, 9), 7500), steps(GoalData.at(3, 12, 9), 30000));
        DottedBarWithGoalChart chart = showWeek(6);
        ShadowCanvas canvas = draw(chart);

        // 7 500 of a 15 000 scale is 15 of the 30 dots: 10 in the bottom colour, 5 in the centre one;
        // the 10 000 goal line stands at 20 of them.
        assertEquals(15, canvas.getCirclePaintHistoryCount());
        // The last of the 15 dots must be in the moderate colour.
        assertEquals(chart.getResources().getColor(R.color.Graph_Chart_Moderate), canvas.getDrawnCircle(14).paint.getColor());
        float bottom = chart.getHeight() - chart.getPaddingBottom() - chart.getLegendHeight();
        // With the plot running from y 10 down to 310, the goal line is at 310 - 300 × 20 / 30 =
        // 110.
        assertEquals(bottom - (bottom - chart.getPaddingTop()) * 20 / 30, canvas.getDrawnLine(0).startY, 0.01f);

        // Against 30 000 the 7 500 bar takes 8 dots, the line (the 10 000 goal) a third of the height.
        DottedBarWithGoalChart busyWeek = showWeek(13);
        canvas = draw(busyWeek);
        // 38 dots: 8 for the 7,500 bar of 11 March and all 30 for the 30,000 bar of 12 March.
        assertEquals(38, canvas.getCirclePaintHistoryCount());
        bottom = busyWeek.getHeight() - busyWeek.getPaddingBottom() - busyWeek.getLegendHeight();
        assertEquals(bottom - (bottom - busyWeek.getPaddingTop()) / 3, canvas.getDrawnLine(0).startY, 0.01f);
    }

    @Test
    public void holdingABarShowsItsDayAndReleasingItTheWeek() {
        sync(steps(GoalData.at(3, 4, 9), 7500));
        DottedBarWithGoalChart chart = showWeek(6);
        ViewGroup circleContainer = (ViewGroup) ((View) chart.getParent()).findViewById(R.id.fl_process_circle_container);
        List<Intent> modes = ActivityData.listen("action.change.mode.graph.activity");

        // A tap ends before the 500 ms hold: nothing changes.
        touch(chart, MotionEvent.ACTION_DOWN, 1);
        touch(chart, MotionEvent.ACTION_UP, 1);
        // Idling past the hold time shows that the tap is not turned into a hold later.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(modes.isEmpty());

        touch(chart, MotionEvent.ACTION_DOWN, 1);
        // Holding bar 1 for 500 ms adds one circle and broadcasts detail mode for Monday 4 March
        // with its 7,500 steps.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, circleContainer.getChildCount());
        assertFalse(modes.get(0).getBooleanExtra("is_general_mode", true));
        assertEquals(4, modes.get(0).getIntExtra("day", 0));
        assertEquals(7500, modes.get(0).getIntExtra("steps", 0));

        // Releasing removes the circle and broadcasts general mode again.
        touch(chart, MotionEvent.ACTION_UP, 1);
        AccountTestHelper.idle();
        assertEquals(0, circleContainer.getChildCount());
        assertTrue(modes.get(1).getBooleanExtra("is_general_mode", false));
    }
}
