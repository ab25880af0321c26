/*
 * Syncs sleep runs through SleepData, shows the sleep chart fragment for today and checks its
 * dotted bar chart: the number and colour of the dots drawn, the hour labels, and what a session
 * listener gets when a bar is held, moved off or released. Touches land in the centre of a bar's
 * slot, worked out from the chart's inner width and a slot count that each test must match to what
 * the chart draws. The last test drives the same chart inside the dashboard's sleep tab and reads
 * its header.
 */
package com.solrerio;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.chart.lib.DottedBarChart;
import com.portfolio.platform.enums.DashboardTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.solrerio.ActivityData.daysAgo;
import static com.solrerio.SleepData.run;
import static com.solrerio.SleepData.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepChartFragmentTest {
    /**
     * Every listener call is recorded in order as text, so tests compare by index.
     */
    private final List<String> selections = new ArrayList<>();
    private SleepChartFragment fragment;

    private DottedBarChart showTonight() {
        fragment = SleepChartFragment.newInstance(new Date());
        fragment.setSessionListener(new BaseChartFragment.SessionListener() {
            @Override
            public void onSessionSelected(int state, long startTime, long endTime) {
                selections.add(state + " " + new Date(startTime) + " - " + new Date(endTime));
            }

            @Override
            public void onSessionCleared() {
                selections.add("cleared");
            }
        });
        GoalData.show(fragment);
        return (DottedBarChart) fragment.getView().findViewById(R.id.dottedBarChart);
    }

    private static ShadowCanvas draw(View chart) {
        // A canvas with no bitmap; its shadow records the circles drawn on it.
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        return shadowOf(canvas);
    }

    private static void touch(View chart, int action, int bar, int bars) {
        // One slot per bar across the width inside the padding; the touch goes to the slot's
        // centre, so bar 3 of 32 lands 3.5 slots in.
        float slot = (chart.getWidth() - chart.getPaddingLeft() - chart.getPaddingRight()) / (float) bars;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, chart.getPaddingLeft() + slot * (bar + 0.5f), 10, 0));
    }

    private List<String> labels() {
        ViewGroup row = (ViewGroup) fragment.getView().findViewById(R.id.div1);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theNightIsDrawnByStateAndAHeldBarReportsItsRun() {
        Date start = daysAgo(1, 23, 0);
        // A 480-minute night from 23:00, restful for its first 240 minutes and light for the rest.
        sync(run(start, 0, 0, 0, 240), run(start, 0, 1, 240, 480));
        DottedBarChart chart = showTonight();

        // 32 slices of 15 minutes: 16 restful bars of 30 dots, then 16 light ones of 20.
        ShadowCanvas canvas = draw(chart);
        assertEquals(16 * 30 + 16 * 20, canvas.getCirclePaintHistoryCount());
        // Dot 480 is the first after the 16 restful bars, so it must be in the light colour.
        assertEquals(chart.getResources().getColor(R.color.Graph_Chart_Sleep_Light), canvas.getDrawnCircle(16 * 30).paint.getColor());
        assertTrue(labels().contains("11 pm"));
        assertTrue(labels().contains("7 am"));

        // Bar 3 covers minutes 45 to 60, inside the restful run, so the selection reports that
        // run's whole span, minutes 0 to 240.
        touch(chart, MotionEvent.ACTION_DOWN, 3, 32);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("0 " + start + " - " + new Date(start.getTime() + 240 * 60000L), selections.get(0));
        touch(chart, MotionEvent.ACTION_UP, 3, 32);
        assertEquals("cleared", selections.get(1));
    }

    @Test
    public void aBreakAddsABlankBarThatClearsTheSelection() {
        Date start = daysAgo(1, 23, 0);
        Date second = daysAgo(0, 4, 0);
        // A second group starting at 04:00 with 180 light minutes, after the first group's 240
        // restful ones.
        sync(run(start, 0, 0, 0, 240), run(second, 1, 1, 0, 180));
        DottedBarChart chart = showTonight();

        // 16 bars, the blank one, then 12 bars of the second group: 29 slots.
        assertEquals(16 * 30 + 12 * 20, draw(chart).getCirclePaintHistoryCount());
        // Slot 20 is the 4th bar of the second group, which starts at slot 17, so its 180-minute
        // run is reported.
        touch(chart, MotionEvent.ACTION_DOWN, 20, 29);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("1 " + second + " - " + new Date(second.getTime() + 180 * 60000L), selections.get(0));
        // Moving onto slot 16, the blank bar, clears the selection.
        touch(chart, MotionEvent.ACTION_MOVE, 16, 29);
        assertEquals("cleared", selections.get(1));
        assertTrue(labels().contains("4 am"));
    }

    @Test
    public void shortNightsTakeThirtySlicesAndWeightedStatesShareOne() {
        // A single group from 01:00: restful for 14 minutes, awake for 6, then restful for the
        // remaining 280.
        Date start = daysAgo(0, 1, 0);
        // 300 minutes give 10-minute slices; in the second, 6 awake minutes outweigh 4 restful ones
        // (weights 1.5 and 0.5).
        sync(run(start, 0, 0, 0, 14), run(start, 0, 2, 14, 20), run(start, 0, 0, 20, 300));

        // 29 full restful bars and one awake bar of a third.
        assertEquals(29 * 30 + 10, draw(showTonight()).getCirclePaintHistoryCount());
    }

    @Test
    public void theSleepTabsHeaderShowsTheRunHeldOnTheNightChart() {
        Date start = daysAgo(1, 23, 0);
        sync(run(start, 0, 0, 0, 240), run(start, 0, 1, 240, 480));
        // The same night in the dashboard's sleep tab, where the held run is shown in the header.
        Activity dashboard = ActivityData.openDashboard(DashboardTab.TAB_SLEEP).get();
        View chart = dashboard.findViewById(R.id.dottedBarChart);
        TextView header = (TextView) dashboard.findViewById(R.id.tv_chart_header);

        touch(chart, MotionEvent.ACTION_DOWN, 3, 32);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Restful from 23:00 to 03:00", header.getText().toString());
        touch(chart, MotionEvent.ACTION_UP, 3, 32);
        // Releasing restores the day summary, in which 240 restful and 240 light minutes count as
        // 480 asleep.
        assertEquals("Today: 480 minutes asleep, goal 480", header.getText().toString());
    }
}
