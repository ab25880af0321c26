/*
 * Tests the hourly chart of a day. Holding an hour broadcasts that hour's totals in detail mode, a
 * page-change broadcast returns the chart to general mode, and the dashboard header shows the day
 * or the selected hour. The samples from ActivityData.steps carry steps / 20 calories and steps ×
 * 0.0008 km, which is where the expected calories and distances come from.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.AccountTestHelper;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.view.chart.FitnessHourlyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import static com.solrerio.ActivityData.daysAgo;
import static com.solrerio.ActivityData.steps;
import static com.solrerio.ActivityData.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DayDetailFragmentTest {

    @Before
    @After
    public void isolateBroadcasts() throws Exception {
        ActivityData.isolateBroadcasts();
    }

    /**
     * Touches the hour on the page's chart, which starts at its padding; each of the 24 hours
     * takes an equal slot after it.
     */
    private static void touchHour(BaseDetailFragment fragment, int hour) {
        FitnessHourlyView chart = (FitnessHourlyView) fragment.getView().findViewById(R.id.daily_cubic_line_chart);
        float offset = fragment.getChartPadding();
        // x is the centre of the hour's slot. With a 1,000 px chart, no view padding and a chart
        // padding of 40, each slot is (1000 - 40) / 24 = 40 px, and hour 9 is at 40 + 960 × 9.5 /
        // 24 = 420.
        float x = chart.getPaddingLeft() + offset + (chart.getWidth() - chart.getPaddingLeft() - chart.getPaddingRight() - offset) * (hour + 0.5f) / 24;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 10, 0));
        // Idling delivers the broadcast that the touch caused before the caller reads it.
        AccountTestHelper.idle();
    }

    @Test
    public void selectingAnHourSendsItsStepsAndAPageChangeEndsTheSelection() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Yesterday's 9:10 and 9:40 samples both fall in hour 9 (500 + 200 = 700 steps); the 900
        // at 14:00 lies in another hour and must not be added.
        sync(steps(daysAgo(1, 9, 10), 500), steps(daysAgo(1, 9, 40), 200), steps(daysAgo(1, 14, 0), 900));
        BaseDetailFragment fragment = DayDetailFragment.newInstance(daysAgo(1, 12, 0));
        GoalData.show(fragment);
        // Listening starts after the page is shown, so the first recorded intent is the one from
        // the touch.
        List<Intent> modes = ActivityData.listen("action.change.mode.graph.activity");

        touchHour(fragment, 9);

        Intent detail = modes.get(0);
        assertFalse(detail.getBooleanExtra("is_general_mode", true));
        // 700 / 20 = 35 calories.
        assertEquals(700f, detail.getFloatExtra("steps", 0), 0f);
        assertEquals(35f, detail.getFloatExtra("calories", 0), 0.01f);
        // The end of the selected hour.
        assertEquals(10, detail.getIntExtra("hour", 0));

        // A page change to index 2 must send the chart back to general mode as the second
        // broadcast.
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).sendBroadcast(new Intent("action.activity.page.changed").putExtra("pageIndex", 2));
        AccountTestHelper.idle();
        assertEquals(2, modes.size());
        assertTrue(modes.get(1).getBooleanExtra("is_general_mode", false));
    }

    @Test
    public void theActivityTabsHeaderShowsTodaysStepsAndTheHourSelected() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sync(steps(daysAgo(0, 0, 10), 500), steps(daysAgo(0, 0, 40), 200));
        Activity dashboard = ActivityData.openDashboard(DashboardTab.TAB_ACTIVITY).get();
        TextView header = (TextView) dashboard.findViewById(R.id.tv_chart_header);
        assertEquals("Today: 700 steps, goal 10000", header.getText().toString());

        ViewPager pages = (ViewPager) dashboard.findViewById(R.id.vp_charts);
        pages.setCurrentItem(1, false);
        AccountTestHelper.idle();
        // instantiateItem hands back the fragment the adapter already holds for page 1 after the
        // move.
        touchHour((BaseDetailFragment) ((FragmentStatePagerAdapter) pages.getAdapter()).instantiateItem(pages, 1), 0);
        // Hour 0 holds both of today's samples: 700 steps, 700 / 20 = 35 kcal and 700 × 0.0008 =
        // 0.56 km.
        assertEquals("00:00 - 01:00: 700 steps, 35 kcal, 0.56 km", header.getText().toString());
    }
}
