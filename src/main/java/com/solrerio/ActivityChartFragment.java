package com.solrerio;

import android.os.CountDownTimer;

import com.portfolio.platform.helper.FitnessHelper;
import com.solrerio.wearables.fsl.fitness.SampleDay;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Base of the weekly step chart: one bar per day of the Sunday-to-Saturday week holding date,
 * with the step goal as the line value.
 */
public abstract class ActivityChartFragment extends WeekChartFragment {
    protected int lightColor;
    protected int moderateColor;
    protected int intenseColor;
    protected CountDownTimer countDownTimer;
    protected boolean isCountingDown;

    protected abstract void resetChart();

    protected abstract void setChartData(int lineValue, int maxSteps, String label, boolean animate, List<ChartBarData> barData);

    protected abstract float scaleValue(int value, int scaleBase);

    protected abstract void onDataSetChanged(List<ChartBarData> points, int goalStep);

    /**
     * Reads the week's steps and hands them to the chart; clean empties the chart first.
     */
    protected void loadData(boolean animate, boolean clean, boolean fromDatabase) {
        Calendar from = getWeekStart(date);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_YEAR, 7);
        int[] steps = new int[7];
        for (SampleDay sampleDay : FitnessHelper.getInstance().getSampleDays(from, to)) {
            Calendar day = Calendar.getInstance();
            day.set(sampleDay.getYear(), sampleDay.getMonth() - 1, sampleDay.getDay(), 0, 0, 0);
            int index = (int) Math.round((day.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
            if (index >= 0 && index < 7) {
                steps[index] += (int) sampleDay.getSteps();
            }
        }
        List<ChartBarData> barData = setWeekValues(steps);
        int goal = FitnessHelper.getInstance().getStepGoal(date);
        if (clean) {
            resetChart();
        }
        setChartData(goal, getWeekMaximum(), getWeekLabel(from), animate, barData);
        onDataSetChanged(barData, goal);
    }

    /**
     * Sends the week's mode: general for the whole week, or detail for the day at index.
     */
    protected void showSummary(Date date, boolean isGeneralMode, int index) {
        sendChangeMode("action.change.mode.graph.activity", "steps", date, isGeneralMode, index);
    }
}
