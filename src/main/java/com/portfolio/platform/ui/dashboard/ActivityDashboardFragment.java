/*
 * Supplies the step-based pieces that DashboardChartsFragment needs for the activity tab. The base
 * adapter calls createPage for each of the four positions. showToday and the day detail line read
 * getDayValue and getDayGoal, which come from FitnessHelper, and formatValue turns the numbers
 * into text. The keys and actions returned here tie this tab to its stored page index and to its
 * local broadcasts. getDetailText adds an hour line when the figures come from the hourly page.
 */
package com.portfolio.platform.ui.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.katespade.connected.R;
import com.portfolio.platform.helper.FitnessHelper;
import com.solrerio.ChartMonthPagerFragment;
import com.solrerio.DayDetailFragment;
import com.solrerio.DayProgressFragment;
import com.solrerio.FitnessWeekFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The dashboard's activity tab: today's steps, their detail, the week and the months.
 */
public class ActivityDashboardFragment extends DashboardChartsFragment {
    @Override
    protected Fragment createPage(int index) {
        // The date is taken when the page is built. The base adapter answers POSITION_NONE, so
        // each refresh rebuilds every page through this method with a fresh date.
        Date today = new Date();
        switch (index) {
            case 0:
                return DayProgressFragment.newInstance(today);
            case 1:
                return DayDetailFragment.newInstance(today);
            case 2:
                return FitnessWeekFragment.newInstance(today);
            default:
                // With PAGE_COUNT at 4, only index 3 reaches the default branch. The fragment
                // itself is passed, and it is the base class's OnDateChangedListener.
                return ChartMonthPagerFragment.newInstance(this, 192);
        }
    }

    @Override
    protected String getPageIndexKey() {
        // The base class reads this key in onCreateView to restore the page and writes it on every
        // page selection. Its name differs from the sleep tab's key, so each tab keeps its own
        // page.
        return "dashboardVerticalViewpagerIndex";
    }

    @Override
    protected String getPageChangedAction() {
        return "action.activity.page.changed";
    }

    @Override
    protected String getModeAction() {
        return "action.change.mode.graph.activity";
    }

    @Override
    protected String getMonthAverageKey() {
        return "monthaveragesteps";
    }

    @Override
    protected int getDayValue(Date day) {
        return FitnessHelper.getInstance().getSteps(day);
    }

    @Override
    protected int getDayGoal(Date day) {
        return FitnessHelper.getInstance().getStepGoal(day);
    }

    @Override
    protected String formatValue(int value) {
        return getString(R.string.chart_steps, value);
    }

    /**
     * The hourly page hands a selected hour by its end, with its steps, calories and distance.
     */
    @Override
    protected String getDetailText(Date date, Bundle figures) {
        // Figures without a calories value are treated as a day selection and get the base class's
        // day line.
        if (!figures.containsKey("calories")) {
            return super.getDetailText(date, figures);
        }
        // The given date is the end of the hour, so its start is 3,600,000 ms earlier: an end of
        // 14:00 shows 13:00 to 14:00. Steps arrive as a float and the cast drops the fraction, so
        // 523.7 becomes 523.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return getString(R.string.chart_header_hour, time.format(new Date(date.getTime() - 3600000L)), time.format(date),
                formatValue((int) figures.getFloat("steps")), figures.getFloat("calories"), figures.getFloat("distance"));
    }
}
