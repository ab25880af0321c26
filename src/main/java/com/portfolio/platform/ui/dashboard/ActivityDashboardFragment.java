package com.portfolio.platform.ui.dashboard;

import android.support.v4.app.Fragment;

import com.solrerio.ChartMonthPagerFragment;
import com.solrerio.DayDetailFragment;
import com.solrerio.DayProgressFragment;
import com.solrerio.FitnessWeekFragment;

import java.util.Date;

/**
 * The dashboard's activity tab: today's steps, their detail, the week and the months.
 */
public class ActivityDashboardFragment extends DashboardChartsFragment {
    @Override
    protected Fragment createPage(int index) {
        Date today = new Date();
        switch (index) {
            case 0:
                return DayProgressFragment.newInstance(today);
            case 1:
                return DayDetailFragment.newInstance(today);
            case 2:
                return FitnessWeekFragment.newInstance(today);
            default:
                return ChartMonthPagerFragment.newInstance(null, 192);
        }
    }

    @Override
    protected String getPageIndexKey() {
        return "dashboardVerticalViewpagerIndex";
    }

    @Override
    protected String getPageChangedAction() {
        return "action.activity.page.changed";
    }
}
