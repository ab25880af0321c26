/*
 * Tests the monthly chart pager and the activity tab's month header. Step data reaches the app
 * through ActivityData.sync before any page is built. The pager test then drives
 * ChartMonthPagerFragment directly and watches the services it starts, while the header tests open
 * the dashboard and move its vertical pager. Every test starts and ends with a new
 * LocalBroadcastManager, so receivers left by earlier pages get nothing. AsyncTask work runs
 * inline on the calling thread, so results are in place once the looper idles.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.AccountTestHelper;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.service.BackendFitnessService;
import com.misfit.frameworks.profile.MFProfile;
import com.portfolio.platform.enums.DashboardTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.solrerio.ActivityData.daysAgo;
import static com.solrerio.ActivityData.steps;
import static com.solrerio.ActivityData.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartMonthPagerFragmentTest {

    @Before
    @After
    public void isolateBroadcasts() throws Exception {
        ActivityData.isolateBroadcasts();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void pagingBackBeforeTheStoredMonthsAsksTheBackendForOlderData() {
        PortfolioApp app = PortfolioApp.getInstance();
        sync(steps(daysAgo(0, 0, 0), 500));
        // Services started by the sync are dropped, so getNextStartedService below only sees what
        // the paging asks for.
        shadowOf(app).clearStartedServices();
        final List<Date> pageDates = new ArrayList<>();
        // The listener records the date of each month page that reports its figures, so the last
        // entry belongs to the page reported most recently.
        ChartMonthPagerFragment pager = ChartMonthPagerFragment.newInstance((date, figures) -> pageDates.add(date), 192);
        FragmentActivity activity = GoalData.show(pager);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.view_pager);

        // This month and the two before it; the oldest shown reports its month.
        assertEquals(3, viewPager.getAdapter().getCount());
        viewPager.setCurrentItem(0, false);
        AccountTestHelper.idle();
        // The first day of the month two months back, e.g. 1 March when today is in May. Dates are
        // compared formatted, so the time of day plays no part.
        Calendar oldest = DateUtils.getMonthStartCalendar(new Date());
        oldest.add(Calendar.MONTH, -2);
        assertEquals(DateUtils.formatDate(oldest.getTime()), DateUtils.formatDate(pageDates.get(pageDates.size() - 1)));

        // Called as when the pager comes to rest on its first page. Here it keeps three pages and
        // starts BackendFitnessService, whose date extra is today's formatted date.
        pager.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE, true);
        assertEquals(3, viewPager.getAdapter().getCount());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(BackendFitnessService.class.getName(), download.getComponent().getClassName());
        assertEquals(DateUtils.formatDate(new Date()), download.getStringExtra("date"));

        // Before the month of the user's birth there is nothing to ask for.
        AccountTestHelper.signIn("ann@example.com", true);
        // The birthday is the oldest shown month's first day. With it set, the same call grows the
        // count to 4 and starts no service.
        MFProfile.getInstance().getCurrentUser().setBirthday(DateUtils.formatDate(oldest.getTime()));
        pager.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE, true);
        assertEquals(4, viewPager.getAdapter().getCount());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theMonthPageRevisitedOnTheDashboardShowsItsFiguresAgain() {
        // 12,000 steps today, above the 10,000 goal, give the figures expected below: the one day
        // with data is at goal, the best streak is one day and the average is 12,000.
        sync(steps(daysAgo(0, 0, 0), 12000));
        Activity dashboard = ActivityData.openDashboard(DashboardTab.TAB_ACTIVITY).get();
        ViewPager pages = (ViewPager) dashboard.findViewById(R.id.vp_charts);
        TextView header = (TextView) dashboard.findViewById(R.id.tv_chart_header);

        // Month, up to the hours, down to the week and the month again: the tab rebuilds its pages.
        for (int page : new int[]{3, 1, 2, 3}) {
            pages.setCurrentItem(page, false);
            // 200 ms of main-looper time per move lets each page switch finish before the next one
            // starts.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // The month name is formatted with the default locale, the same one the header text is
        // expected to use.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(new Date()) + ": 100% of days at goal, 1-day best streak, average 12000 steps",
                header.getText().toString());
    }

    @Test
    public void theDashboardReopenedOnTheMonthPageShowsItsFiguresAndKeepsThemAfterAHeldDay() {
        sync(steps(daysAgo(0, 0, 0), 12000));
        // Written before the dashboard opens, so the dashboard starts with its vertical pager on
        // index 3 instead of being moved there.
        PreferencesManager.getSharedPreferences().edit().putInt("dashboardVerticalViewpagerIndex", 3).apply();
        Activity dashboard = ActivityData.openDashboard(DashboardTab.TAB_ACTIVITY).get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        TextView header = (TextView) dashboard.findViewById(R.id.tv_chart_header);
        String month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(new Date()) + ": 100% of days at goal, 1-day best streak, average 12000 steps";
        assertEquals(month, header.getText().toString());

        // Holding today on the month page shows the day; releasing it brings the month back.
        ViewPager months = (ViewPager) dashboard.findViewById(R.id.vp_charts).findViewById(R.id.view_pager);
        MonthCalendarFragment page = (MonthCalendarFragment) ((FragmentPagerAdapter) months.getAdapter()).getItem(months.getCurrentItem());
        GridView grid = (GridView) ((ViewGroup) page.getView().findViewById(R.id.v_calendar)).getChildAt(1);
        Calendar first = DateUtils.getMonthStartCalendar(new Date());
        // The formula puts the 1st at index DAY_OF_WEEK - 1, after one leading cell per weekday
        // from Sunday. If the month starts on a Wednesday (4) and today is the 10th, the cell is 4
        // - 2 + 10 = 12.
        View today = grid.getChildAt(first.get(Calendar.DAY_OF_WEEK) - 2 + Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).findViewById(R.id.v_touch_area);
        today.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Half a second of holding passes before the header is expected to show the held day.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(new SimpleDateFormat("MMM d", Locale.getDefault()).format(new Date()) + ": 12000 steps", header.getText().toString());
        // The release goes to the same cell; after idling, the header must read the month figures
        // again.
        today.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(month, header.getText().toString());
    }
}
