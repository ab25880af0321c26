package com.solrerio;

import android.os.CountDownTimer;

import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Base of the weekly sleep chart: one bar of sleep minutes per night of the Sunday-to-Saturday
 * week holding date, with the largest sleep goal stored for the week as the line value (480 minutes
 * when none is stored).
 */
public abstract class BaseSleepFragment extends WeekChartFragment {
    protected int barBottomColor;
    protected int barCenterColor;
    protected int barTopColor;
    protected CountDownTimer refreshTimer;
    protected boolean timerRunning;

    protected abstract void clearChart();

    protected abstract void updateChart(int maxOfGoal, int maxOfSleep, String label, boolean animate, List<ChartBarData> barData);

    protected abstract float scaleValue(int value, int scaleBase);

    protected abstract void updateBars(List<ChartBarData> barData, int maxOfSleep);

    /**
     * Reads the week's nights and hands them to the chart; clean empties the chart first.
     */
    protected void loadChartData(boolean animate, boolean clean, boolean fromDatabase) {
        Calendar from = getWeekStart(date);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_YEAR, 7);
        int[] minutes = new int[7];
        int maxOfGoal = 0;
        for (MFSleepDay sleepDay : LastUpdatedManager.getInstance().getSleepDays(from.getTime(), to.getTime())) {
            try {
                Date night = DateUtils.parseDate(sleepDay.getDate());
                int index = (int) Math.round((DateUtils.getStartOfDay(night).getTime() - from.getTimeInMillis()) / 86400000.0);
                if (index >= 0 && index < 7) {
                    minutes[index] = sleepDay.getSleepMinutes();
                }
                maxOfGoal = Math.max(maxOfGoal, sleepDay.getGoalMinutes());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        List<ChartBarData> barData = setWeekValues(minutes);
        if (clean) {
            clearChart();
        }
        updateChart(maxOfGoal > 0 ? maxOfGoal : BaseGoalFragment.DEFAULT_GOAL_MINUTES, getWeekMaximum(), getWeekLabel(from), animate, barData);
        updateBars(barData, getWeekMaximum());
    }

    /**
     * Sends the week's mode: general for the whole week, or detail for the night at position.
     */
    public void broadcastChangeMode(Date date, boolean isGeneralMode, int position) {
        sendChangeMode("action.change.mode.graph.sleep", "sleep_minutes", date, isGeneralMode, position);
    }
}
