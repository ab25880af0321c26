/*
 * Exercises the sleep month page against nights stored through SleepData.sync. The page is built
 * with SleepMonthFragment.newInstance for a date and shown with GoalData.show. The tests then read
 * the calendar adapter's cells, the month's streak, average and goal figures, and the broadcasts
 * on the sleep graph mode action. A second test shows which pages reload after a sync or a day
 * download. A third shows ChartMonthPagerFragment starting UploadSleepDayIntentService once paging
 * reaches back past the first stored night.
 */
package com.solrerio;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.CalendarDate;
import com.portfolio.platform.service.UploadSleepDayIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.solrerio.ActivityData.daysAgo;
import static com.solrerio.SleepData.night;
import static com.solrerio.SleepData.run;
import static com.solrerio.SleepData.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepMonthFragmentTest {
    private final PortfolioApp app = PortfolioApp.getInstance();

    @Before
    public void loadMonthsAtOnce() {
        // AsyncTasks run inline on the calling thread, so a page's month load has finished before
        // show returns and the assertions read its cells and stats.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * The day grid is the second child of the v_calendar container; each helper below looks it up
     * again, so it always reads the page's current adapter.
     */
    private static GridView grid(SleepMonthFragment month) {
        return (GridView) ((ViewGroup) month.getView().findViewById(R.id.v_calendar)).getChildAt(1);
    }

    private static int type(SleepMonthFragment month, int cell) {
        return ((CalendarDate) grid(month).getAdapter().getItem(cell)).getType();
    }

    /**
     * Builds a fresh cell view from the adapter and sends the event to its touch area at (1, 1),
     * so the page's own listener handles it without any layout.
     */
    private static void touch(SleepMonthFragment month, int cell, int action) {
        grid(month).getAdapter().getView(cell, null, grid(month)).findViewById(R.id.v_touch_area)
                .dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void theMonthShowsEachNightAndItsStreakAndHoldingADayShowsIt() {
        // March 2024 starts on a Friday, the sixth cell. With no goal set, 8 hours count.
        sync(night(4, 500), night(5, 500), night(7, 500), night(8, 300), night(9, 500), night(29, 500), night(30, 500), night(31, 500));
        // Noon on 15 March 2024 selects the March page.
        SleepMonthFragment month = SleepMonthFragment.newInstance(GoalData.at(3, 15, 12), app);
        GoalData.show(month);

        // Day d sits in cell d + 4 because day 1 takes the sixth cell (index 5). Expected types
        // for days 4 to 9: 500-minute nights are 2, the missing night on day 6 is 0 and the
        // 300-minute night on day 8 is 1.
        for (int day = 4; day <= 9; day++) {
            assertEquals("2 2 0 2 1 2".split(" ")[day - 4], String.valueOf(type(month, day + 4)));
        }
        // The nights at the month's end make the best streak; the missed and the empty night break theirs.
        assertEquals(3, month.getBestStreak());
        // (7 × 500 + 300) / 8 nights = 3800 / 8 = 475 minutes.
        assertEquals(475, month.getMonthAverageSleepTime());
        // 7 of the 28 days from the first night on.
        assertEquals(25, month.getMonthPercentGoalMet(), 0.01f);

        // The returned list fills with each broadcast on this action, and modes.get(n) reads them
        // in order.
        List<Intent> modes = ActivityData.listen("action.change.mode.graph.sleep");
        touch(month, 8, MotionEvent.ACTION_DOWN);
        // Holding for 500 ms lets the press count as a hold, and only then does the page broadcast
        // the single-day mode. Cell 8 is day 4.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(modes.get(0).getBooleanExtra("is_general_mode", true));
        assertEquals(4, modes.get(0).getIntExtra("day", 0));
        touch(month, 8, MotionEvent.ACTION_UP);
        // Idling delivers the release broadcast, which switches back to general mode.
        shadowOf(getMainLooper()).idle();
        assertTrue(modes.get(1).getBooleanExtra("is_general_mode", false));
    }

    @Test
    public void theMonthReloadsAfterASyncOrADownloadOfItsDays() {
        // One page dated today and one for March, both live, so the test can see which of them
        // reacts to the sync.
        SleepMonthFragment thisMonth = SleepMonthFragment.newInstance(new Date(), app);
        SleepMonthFragment march = SleepMonthFragment.newInstance(GoalData.at(3, 15, 12), app);
        GoalData.show(thisMonth);
        GoalData.show(march);
        List<Intent> modes = ActivityData.listen("action.change.mode.graph.sleep");

        // A single 500-minute night dated today, which explains the average of 500 and the best
        // streak of 1 asserted below.
        sync(run(daysAgo(0, 0, 30), 0, 0, 0, 500));

        // Only the page dated today reloads, and sends the month's stats.
        assertEquals(1, modes.size());
        assertTrue(modes.get(0).getBooleanExtra("forcegettingfromdatabase", false));
        assertEquals(500, modes.get(0).getIntExtra("monthaveragesleeptime", 0));
        assertEquals(1, thisMonth.getBestStreak());

        // A download covering 1 to 15 March reloads the March page. Its broadcast carries month 2
        // because Calendar months count from zero.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action.download.sleepday.success")
                .putExtra("activity_sample_raw_data_start_date", "2024-03-01").putExtra("activity_sample_raw_data_end_date", "2024-03-15"));
        shadowOf(getMainLooper()).idle();
        assertEquals(2, modes.size());
        assertEquals(2, modes.get(1).getIntExtra("month", 0));
    }

    @Test
    public void pagingBackBeforeTheFirstNightDownloadsTheOlderNights() {
        // With no argument date the pager starts on the current month.
        ChartMonthPagerFragment pager = ChartMonthPagerFragment.newInstance(null, 191);
        GoalData.show(pager);
        // No night stored: there is nothing older to fetch.
        assertNotNull(pager.getPageDate(pager.getFirstDate(), -1));
        assertNull(shadowOf(app).getNextStartedService());

        sync(run(daysAgo(0, 0, 30), 0, 0, 0, 500));
        // Drops the services the sync started, so the next check sees only the one started by
        // paging.
        shadowOf(app).clearStartedServices();
        // Once a night exists, paging back past the first date returns null and asks
        // UploadSleepDayIntentService for days from today's date.
        assertNull(pager.getPageDate(pager.getFirstDate(), -1));
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UploadSleepDayIntentService.class.getName(), download.getComponent().getClassName());
        assertEquals(DateUtils.formatDate(new Date()), download.getStringExtra("date"));
    }
}
