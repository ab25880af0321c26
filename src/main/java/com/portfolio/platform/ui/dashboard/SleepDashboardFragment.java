/*
 * Supplies the sleep counterparts of the dashboard tab hooks. The day figure and the goal come
 * from the stored sleep night that getNight finds for the day. The night chart page gets this
 * fragment as its session listener. A selected run therefore replaces the header line, and
 * clearing the run brings back today's line.
 */
package com.portfolio.platform.ui.dashboard;

import android.support.v4.app.Fragment;

import com.katespade.connected.R;
import com.solrerio.BaseChartFragment;
import com.solrerio.BaseGoalFragment;
import com.solrerio.ChartMonthPagerFragment;
import com.solrerio.DateUtils;
import com.solrerio.LastUpdatedManager;
import com.solrerio.SleepChartFragment;
import com.solrerio.SleepGoalFragment;
import com.solrerio.SleepWeekFragment;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The dashboard's sleep tab: last night against the goal, its sessions, the week and the months.
 * The header also shows the run held on the night chart.
 */
public class SleepDashboardFragment extends DashboardChartsFragment implements BaseChartFragment.SessionListener {
    @Override
    protected Fragment createPage(int index) {
        Date today = new Date();
        switch (index) {
            case 0:
                return SleepGoalFragment.newInstance(today);
            case 1:
                SleepChartFragment nightChart = SleepChartFragment.newInstance(today);
                // The listener is set only when the page is built. Because each refresh rebuilds
                // pages through createPage, every new night chart gets it again.
                nightChart.setSessionListener(this);
                return nightChart;
            case 2:
                return SleepWeekFragment.newInstance(today);
            default:
                // The base class's onPageDateChanged picks the month average out of the figures
                // under the key "monthaveragesleeptime".
                return ChartMonthPagerFragment.newInstance(this, 191);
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

    @Override
    protected String getModeAction() {
        return "action.change.mode.graph.sleep";
    }

    @Override
    protected String getMonthAverageKey() {
        return "monthaveragesleeptime";
    }

    @Override
    protected int getDayValue(Date day) {
        return getNight(day).getSleepMinutes();
    }

    @Override
    protected int getDayGoal(Date day) {
        int goal = getNight(day).getGoalMinutes();
        // A goal of zero or below falls back to BaseGoalFragment.DEFAULT_GOAL_MINUTES, so the
        // today line never shows a goal of 0. This also covers a day with no stored night.
        return goal > 0 ? goal : BaseGoalFragment.DEFAULT_GOAL_MINUTES;
    }

    @Override
    protected String formatValue(int value) {
        return getString(R.string.chart_sleep_minutes, value);
    }

    /**
     * The stored night that ends on the day, or an empty one.
     */
    private MFSleepDay getNight(Date day) {
        // The window runs from the start of the day to one millisecond past its end. When several
        // nights fall in it, only the first one returned is used.
        List<MFSleepDay> nights = LastUpdatedManager.getInstance().getSleepDays(DateUtils.getStartOfDay(day), new Date(DateUtils.getEndOfDay(day).getTime() + 1));
        // With no night stored, a placeholder with zero figures is returned, so getDayValue and
        // getDayGoal always have a night to read.
        return nights.isEmpty() ? new MFSleepDay(DateUtils.formatDate(day), 0, 0) : nights.get(0);
    }

    @Override
    public void onSessionSelected(int state, long startTime, long endTime) {
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The state is used directly as an index into the sleep_states array, so it must lie
        // within that array. The times are clock times: a run from 23:40 to 01:10 shows those two
        // values.
        showHeader(getString(R.string.chart_header_session, getResources().getStringArray(R.array.sleep_states)[state],
                time.format(new Date(startTime)), time.format(new Date(endTime))));
    }

    @Override
    public void onSessionCleared() {
        // Releasing the run on the chart puts the header back to today's figures against the goal.
        showToday();
    }
}
