package com.portfolio.platform.ui.dashboard;

import android.support.v4.app.Fragment;

import com.solrerio.ChartMonthPagerFragment;
import com.solrerio.SleepChartFragment;
import com.solrerio.SleepGoalFragment;
import com.solrerio.SleepWeekFragment;

import java.util.Date;

/**
 * The dashboard's sleep tab: last night against the goal, its sessions, the week and the months.
 */
public class SleepDashboardFragment extends DashboardChartsFragment {
    @Override
    protected Fragment createPage(int index) {
        Date today = new Date();
        switch (index) {
            case 0:
                return SleepGoalFragment.newInstance(today);
            case 1:
                return SleepChartFragment.newInstance(today);
            case 2:
                return SleepWeekFragment.newInstance(today);
            default:
                return ChartMonthPagerFragment.newInstance(null, 191);
        }
    }

    @Override
    protected String getPageIndexKey() {
        return "dashboardSleepVerticalViewpagerIndex";
    }

    @Override
    protected String getPageChangedAction() {
        return "action.sleep.page.changed";
    }
}
