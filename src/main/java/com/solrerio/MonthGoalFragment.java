/*
 * Pages through the months of one goal's phases, built on LazyLoadingViewPagerFragment.
 * onCreateView recovers the goal from a saved id when needed. initDates then rebuilds dateList,
 * the list of first-of-month date hashes that getPageDate, canScrollBack and onPageSelected use as
 * the ordered index of pages. Each page is a MonthViewDailyGoalFragment, and selecting a page
 * sends that month's statistics to pageListener in a Bundle.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrerio.wearables.fsl.goaltracking.GoalPhase;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.fragment.LazyLoadingViewPagerFragment;
import com.portfolio.platform.fragment.goal.MonthViewDailyGoalFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthGoalFragment extends LazyLoadingViewPagerFragment {

    private static final String TAG = MonthGoalFragment.class.getSimpleName();
    /**
     * Date hashes of the first days of months, with no duplicates; initDates clears it and builds
     * it again.
     */
    private List<String> dateList = new ArrayList<>();
    private GoalTracking goalTracking;

    /**
     * The listener and the goal are stored in fields rather than arguments; after recreation the
     * goal is reloaded from the id that onSaveInstanceState saved.
     */
    public static MonthGoalFragment newInstance(LazyLoadingViewPagerFragment.OnDateChangedListener listener, GoalTracking goalTracking) {
        MonthGoalFragment fragment = new MonthGoalFragment();
        fragment.pageListener = listener;
        fragment.goalTracking = goalTracking;
        return fragment;
    }

    public void setOnDateChangedListener(LazyLoadingViewPagerFragment.OnDateChangedListener listener) {
        pageListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (goalTracking == null) {
                // A missing key reads as -1, and that value is passed to the provider as the id.
                long goalTrackingId = savedInstanceState.getLong("goalId", -1);
                goalTracking = AppDataManager.getInstance().getGoalTrackingProvider().getGoalTracking(goalTrackingId);
            }
        }
        initDates();
        setRetainInstance(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (goalTracking != null) {
            outState.putLong("goalId", goalTracking.getId());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Clearing first stops repeated view creation from appending the same months again.
     */
    private synchronized void initDates() {
        dateList.clear();
        List<GoalPhase> goalPhaseList = AppDataManager.getInstance().getGoalTrackingProvider().getGoalPhases(goalTracking.getId());
        initMonthDates(goalPhaseList);
    }

    private void initMonthDates(List<GoalPhase> goalPhaseList) {
        MFLogger.d(TAG, "Inside " + TAG + ".initForMonthGoalTracking");
        // Collect the first day of every month covered by a goal phase
        for (GoalPhase goalPhase : goalPhaseList) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(goalPhase.getStartDate());
            startCalendar.set(Calendar.DAY_OF_MONTH, 1);
            startCalendar = DateUtils.startOfDay(startCalendar);
            // An end date of 0 marks a phase still running, so the phase extends to the current
            // month.
            long endTime = goalPhase.getEndDate() == 0 ? System.currentTimeMillis() : goalPhase.getEndDate();
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(endTime);
            endCalendar.set(Calendar.DAY_OF_MONTH, 1);
            endCalendar = DateUtils.startOfDay(endCalendar);
            // Walks back one month at a time from the end month to the start month and inserts
            // each month at index 0. A phase from the 15th of month M to the 3rd of month M+2 adds
            // M+2, M+1, then M, giving [M, M+1, M+2]. A later phase's months go in front of those
            // already present.
            while (startCalendar.compareTo(endCalendar) <= 0) {
                String datehash = DateUtils.getDateHash(endCalendar.getTime());
                if (!dateList.contains(datehash)) {
                    dateList.add(0, DateUtils.getDateHash(endCalendar.getTime()));
                }
                endCalendar.add(Calendar.MONTH, -1);
            }
        }

        MFLogger.d(TAG, "Done " + TAG + ".initForMonthGoalTracking - dates=" + Arrays.toString(dateList.toArray()));

        // maxDate takes the last entry of dateList; with no phases it is left unchanged.
        if (!dateList.isEmpty()) {
            maxDate = DateUtils.parseDateHash(dateList.get(dateList.size() - 1));
        }
    }

    @Override
    protected Fragment createPageFragment(Date date) {
        // Pages are not retained, even though this fragment is.
        MonthViewDailyGoalFragment fragment = MonthViewDailyGoalFragment.newInstance(date, goalTracking);
        fragment.setRetainInstance(false);
        return fragment;
    }

    @Override
    protected void onPageScrolled(long timeStamp, int pageIndex) {

    }

    @Override
    protected Date getFirstDate() {

        // Returns the date of the first loaded page, which need not be the first entry of
        // dateList; the cast holds because createPageFragment only creates
        // MonthViewDailyGoalFragment.
        return ((MonthViewDailyGoalFragment) pageFragments.get(0)).getDate();
    }

    @Override
    protected Date getLastPageDate() {
        return ((MonthViewDailyGoalFragment) pageFragments.get(pageFragments.size() - 1)).getDate();
    }

    /**
     * Moving the date to day 1 lets any day of a month find its entry. A month that is absent
     * gives index -1, so offset 1 returns the first entry and offset 0 returns null; positions
     * outside the list also give null.
     */
    @Override
    protected Date getPageDate(Date date, int offset) {
        Calendar reference = Calendar.getInstance();
        reference.setTime(date);
        reference.set(Calendar.DAY_OF_MONTH, 1);
        String datehash = DateUtils.getDateHash(reference.getTime());
        int pos = dateList.indexOf(datehash) + offset;
        return pos >= 0 && pos < dateList.size() ? DateUtils.parseDateHash(dateList.get(pos)) : null;
    }

    /**
     * Scrolling back stops at the first entry of dateList; elsewhere the parent decides.
     */
    @Override
    protected boolean canScrollBack() {
        String cDate = DateUtils.getDateHash(getFirstDate());
        return dateList.indexOf(cDate) == 0 ? false : super.canScrollBack();
    }

    @Override
    public void onPageSelected(int position, int pageIndex) {
        super.onPageSelected(position, pageIndex);
        if (pageListener != null) {
            // currentPageIndex indexes pageFragments. The listener receives the month date parsed back
            // from dateList, plus that month's percent met, average and best streak.
            MonthViewDailyGoalFragment currentMonthFragment = (MonthViewDailyGoalFragment) pageFragments.get(currentPageIndex);
            float percentGoalMet = currentMonthFragment.getPercentGoalMet();
            float averageGoals = currentMonthFragment.getAverage();
            int bestStreak = currentMonthFragment.getBestStreak();
            int newMonthPosition = dateList.indexOf(DateUtils.getDateHash(currentMonthFragment.getDate()));
            Bundle bundle = new Bundle();
            // pageIndex in the bundle is the value passed in, not newMonthPosition, which appears
            // only in the log.
            bundle.putInt("pageIndex", pageIndex);
            bundle.putFloat("monthpercentgoalmet", percentGoalMet);
            bundle.putFloat("monthaveragegoals", averageGoals);
            bundle.putInt("monthbeststreak", bestStreak);
            MFLogger.d(TAG, "INSIDE " + TAG + ", onPageChanged with dateList size = " + dateList.size() + ", pageIndex = " + newMonthPosition
                    + ", datehash = " + DateUtils.getDateHash(currentMonthFragment.getDate()) + ", date = " + currentMonthFragment.getDate());
            pageListener.onPageDateChanged(DateUtils.parseDateHash(dateList.get(newMonthPosition)), bundle);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state, boolean scrolled) {
        super.onPageScrollStateChanged(state, scrolled);
        // The current page is refreshed once the scroll state returns to idle.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            viewPager.refreshPage(viewPager.getCurrentPosition());
        }
    }
}
