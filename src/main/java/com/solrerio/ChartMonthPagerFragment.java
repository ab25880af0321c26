/*
 * Pages month charts for either activity or sleep, chosen by chartType: 192 selects
 * MonthCalendarFragment pages with the activity broadcast, update check and backend download, and
 * any other value selects SleepMonthFragment with the sleep counterparts. The base pager asks
 * createPageFragment for pages and getPageDate for neighbouring month starts. getPageDate may
 * return null after it starts a download of older months. onAttach registers a local broadcast
 * receiver that, on a page-change broadcast, makes the visible page refresh through setLoadState,
 * and onDetach unregisters it. onPageSelected reports the selected month's date and summary
 * figures to the listener given to newInstance.
 */
package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.fragment.LazyLoadingViewPagerFragment;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.service.BackendFitnessService;
import com.portfolio.platform.service.UploadSleepDayIntentService;

import java.util.Calendar;
import java.util.Date;

public class ChartMonthPagerFragment extends LazyLoadingViewPagerFragment {
    private static final String TAG = ChartMonthPagerFragment.class.getSimpleName();
    /**
     * Set only by newInstance and read by every branch below; it must be set before onAttach,
     * which picks the broadcast action from it.
     */
    protected int chartType;
    private BroadcastReceiver pageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getIntExtra gives -1 when the extra is absent, so only broadcasts carrying pageIndex
            // 3 cause a refresh and all others are ignored.
            if (intent.getIntExtra("pageIndex", -1) == 3) {
                // The activity path asks FitnessHelper and the sleep path asks LastUpdatedManager
                // whether the month data is stale, and that answer becomes the refresh flag for
                // the visible page.
                boolean needsUpdate = ChartMonthPagerFragment.this.chartType == 192 ? FitnessHelper.getInstance().needsUpdate(LastUpdatedType.ACTIVITY_MONTH) : LastUpdatedManager.getInstance().shouldUpdate(LastUpdatedType.SLEEP_MONTH);
                ChartMonthPagerFragment.this.setLoadState(needsUpdate);
            }
        }
    };
    private View rootView;

    /**
     * The fields are assigned directly rather than through arguments, so an instance the system
     * recreates with the no-arg constructor has chartType 0, which takes the sleep path
     * everywhere.
     */
    public static ChartMonthPagerFragment newInstance(LazyLoadingViewPagerFragment.OnDateChangedListener listener, int chartType) {
        ChartMonthPagerFragment chartMonthPagerFragment = new ChartMonthPagerFragment();
        chartMonthPagerFragment.chartType = chartType;
        chartMonthPagerFragment.pageListener = listener;
        return chartMonthPagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from the base class is built once and then reused, so later onCreateView calls
        // return the same view instead of inflating a new one.
        if (this.rootView == null) {
            this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return this.rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener turns onPageSelected into a no-op until a new listener is set.
        this.pageListener = null;
        // LocalBroadcastManager keeps one instance per process, so going through the application
        // context reaches the same manager that onAttach registered with.
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(this.pageChangeReceiver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.chartType == 192) {
            LocalBroadcastManager.getInstance(context).registerReceiver(this.pageChangeReceiver, new IntentFilter("action.activity.page.changed"));
        } else {
            LocalBroadcastManager.getInstance(context).registerReceiver(this.pageChangeReceiver, new IntentFilter("action.sleep.page.changed"));
        }
    }

    @Override
    public void onPageSelected(int position, int lastPosition) {
        super.onPageSelected(position, lastPosition);
        if (this.pageListener != null) {
            Date mDate;
            float monthPercentGoalMet;
            Bundle args;
            int monthAverageSteps;
            int monthBestStreak;
            if (this.chartType == 192) {
                // The page is looked up by currentPageIndex after super.onPageSelected has run, so
                // it reflects whatever index the base call leaves; the cast requires the page type
                // to match chartType.
                MonthCalendarFragment currentFragment = (MonthCalendarFragment) this.pageFragments.get(this.currentPageIndex);
                mDate = currentFragment.getDate();
                monthPercentGoalMet = currentFragment.getMonthPercentGoalMet();
                monthAverageSteps = currentFragment.getMonthAverageSteps();
                monthBestStreak = currentFragment.getBestStreak();
                args = new Bundle();
                // Activity summary keys are monthpercentgoalmet, monthaveragesteps and
                // monthbeststreak, and the listener must read these exact names.
                args.putFloat("monthpercentgoalmet", monthPercentGoalMet);
                args.putInt("monthaveragesteps", monthAverageSteps);
                args.putInt("monthbeststreak", monthBestStreak);
                this.pageListener.onPageDateChanged(mDate, args);
                return;
            }
            SleepMonthFragment currentSleepFragment = (SleepMonthFragment) this.pageFragments.get(this.currentPageIndex);
            mDate = currentSleepFragment.getDate();
            monthPercentGoalMet = currentSleepFragment.getMonthPercentGoalMet();
            // monthAverageSteps is reused to hold the average sleep time, which is sent under
            // monthaveragesleeptime instead of monthaveragesteps.
            monthAverageSteps = currentSleepFragment.getMonthAverageSleepTime();
            monthBestStreak = currentSleepFragment.getBestStreak();
            args = new Bundle();
            args.putFloat("monthpercentgoalmet", monthPercentGoalMet);
            args.putInt("monthaveragesleeptime", monthAverageSteps);
            args.putInt("monthbeststreak", monthBestStreak);
            this.pageListener.onPageDateChanged(mDate, args);
        }
    }

    @Override
    protected void onPageScrolled(long position, int offsetPixels) {
    }

    public void setLoadState(boolean value) {
        // Does nothing until the pager exists. Unlike onPageSelected, the page is chosen by the
        // pager's current position, and a missing page at that position is skipped.
        if (this.viewPager != null) {
            if (this.chartType == 192) {
                MonthCalendarFragment monthCalendarFragment = (MonthCalendarFragment) this.pageFragments.get(this.viewPager.getCurrentPosition());
                if (monthCalendarFragment != null) {
                    // Activity pages refresh through refreshDelayed and sleep pages through
                    // scheduleRefresh, and both receive the staleness flag.
                    monthCalendarFragment.refreshDelayed(value);
                    return;
                }
                return;
            }
            SleepMonthFragment sleepMonthFragment = (SleepMonthFragment) this.pageFragments.get(this.viewPager.getCurrentPosition());
            if (sleepMonthFragment != null) {
                sleepMonthFragment.scheduleRefresh(value);
            }
        }
    }

    @Override
    protected Fragment createPageFragment(Date currentDate) {
        Fragment fragment;
        if (this.chartType == 192) {
            fragment = MonthCalendarFragment.newInstance(currentDate, PortfolioApp.getInstance());
        } else {
            fragment = SleepMonthFragment.newInstance(currentDate, PortfolioApp.getInstance());
        }
        // With retain set to false the page is destroyed and recreated with its host instead of
        // being kept across configuration changes.
        fragment.setRetainInstance(false);
        return fragment;
    }

    @Override
    protected Date getFirstDate() {
        if (this.chartType == 192) {
            // Assumes that page 0 exists and has the type matching chartType, otherwise the cast
            // fails.
            return ((MonthCalendarFragment) this.pageFragments.get(0)).getDate();
        }
        return ((SleepMonthFragment) this.pageFragments.get(0)).getDate();
    }

    @Override
    protected Date getLastPageDate() {
        // With an empty page list, size - 1 is -1, so at least one page must exist.
        int size = this.pageFragments.size();
        if (this.chartType == 192) {
            return ((MonthCalendarFragment) this.pageFragments.get(size - 1)).getDate();
        }
        return ((SleepMonthFragment) this.pageFragments.get(size - 1)).getDate();
    }

    @Override
    protected Date getPageDate(Date origin, int delta) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(origin);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The day is set to 1 before months are added so that a day such as the 31st cannot be
        // clamped into a shorter month. The 15th at 10:30 with delta -2 gives the 1st of the month
        // two months earlier at 00:00:00, and milliseconds are left as they were.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, delta);
        // calMonthDate and birthday are month starts used only in the comparisons below, while the
        // dates returned come from calendar.
        Date calMonthDate = DateUtils.normalizeMonth(calendar).getTime();
        Date birthday = DateUtils.getMonthStartCalendar(ProfileHelper.getBirthday()).getTime();
        StringBuilder stringBuilder;
        // While preloading and while fewer than preloadPageCount pages exist, pages are handed out
        // with no database check. With preloadPageCount 3 any delta above -3 qualifies, so -1 and
        // -2 pass and -3 does not.
        if (this.isPreloading && this.pageFragments.size() < this.preloadPageCount && (-delta) < this.preloadPageCount) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("pageSize = ");
            stringBuilder.append(this.pageFragments.size());
            stringBuilder.append(", delta = ");
            stringBuilder.append(delta);
            MFLogger.d(TAG, stringBuilder.toString());
            return calendar.getTime();
        } else if (delta < 0) {
            // Going back before the oldest stored month starts a download and yields no page for now
            Date startDateInDB;
            if (this.chartType == 192) {
                startDateInDB = FitnessDates.getActivityStartDate();
                // The date is returned unless preloading is off, the month lies before the stored
                // start, and the month is not before the birthday month; only then does a download
                // start from the stored start and null come back. With data starting in month M
                // and an earlier birthday, asking for M-1 downloads, while M returns its date.
                if (this.isPreloading || !calMonthDate.before(startDateInDB) || !(calMonthDate.equals(birthday) || calMonthDate.after(birthday))) {
                    return calendar.getTime();
                }
                BackendFitnessService.downloadSampleDays(PortfolioApp.getInstance(), DateUtils.formatDate(startDateInDB));
                return null;
            }
            startDateInDB = FitnessDates.getSleepStartDate();
            // Follows the activity rule, except that a null sleep start returns the date without
            // downloading, and the download is logged.
            if (startDateInDB == null || this.isPreloading || !calMonthDate.before(startDateInDB) || !(calMonthDate.equals(birthday) || calMonthDate.after(birthday))) {
                return calendar.getTime();
            }
            UploadSleepDayIntentService.downloadSleepDays(PortfolioApp.getInstance(), DateUtils.formatDate(startDateInDB));
            stringBuilder = new StringBuilder();
            stringBuilder.append("download data, startDateInDB = ");
            stringBuilder.append(startDateInDB);
            MFLogger.d(TAG, stringBuilder.toString());
            return null;
        } else {
            // Months after the origin are returned without any checks.
            return calendar.getTime();
        }
    }
}
