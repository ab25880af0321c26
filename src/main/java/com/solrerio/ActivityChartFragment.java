package com.solrerio;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.FitnessHelper;
import com.solrerio.wearables.fsl.fitness.SampleDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the weekly step chart: one bar per day of the Sunday-to-Saturday week holding date,
 * with the step goal as the line value.
 */
public abstract class ActivityChartFragment extends Fragment {
    /**
     * flag_view_type of the week page's mode broadcasts (the month page sends 1997).
     */
    protected static final int VIEW_TYPE_WEEK = 1996;
    protected View rootView;
    protected Date date;
    protected int lightColor;
    protected int moderateColor;
    protected int intenseColor;
    protected ProcessCircleController processCircleController;
    protected CountDownTimer countDownTimer;
    protected boolean isCountingDown;
    private int[] weekSteps = new int[7];

    protected abstract void resetChart();

    protected abstract void setChartData(int lineValue, int maxSteps, String label, boolean animate, List<ChartBarData> barData);

    protected abstract float scaleValue(int value, int scaleBase);

    protected abstract void onDataSetChanged(List<ChartBarData> points, int goalStep);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getSerializable("date") != null) {
            date = (Date) getArguments().getSerializable("date");
        }
    }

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
        weekSteps = steps;
        List<ChartBarData> barData = new ArrayList<>();
        int maxSteps = 0;
        for (int daySteps : steps) {
            barData.add(new ChartBarData(daySteps));
            maxSteps = Math.max(maxSteps, daySteps);
        }
        int goal = FitnessHelper.getInstance().getStepGoal(date);
        Calendar last = (Calendar) to.clone();
        last.add(Calendar.DAY_OF_YEAR, -1);
        SimpleDateFormat format = new SimpleDateFormat("MMM d", Locale.getDefault());
        String label = format.format(from.getTime()) + " - " + format.format(last.getTime());
        if (clean) {
            resetChart();
        }
        setChartData(goal, maxSteps, label, animate, barData);
        onDataSetChanged(barData, goal);
    }

    /**
     * Sends the week's mode: general for the whole week, or detail for the day at index.
     */
    protected void showSummary(Date date, boolean isGeneralMode, int index) {
        Calendar day = getWeekStart(date);
        if (!isGeneralMode) {
            day.add(Calendar.DAY_OF_YEAR, index);
        }
        Intent intent = new Intent("action.change.mode.graph.activity");
        intent.putExtra("is_general_mode", isGeneralMode);
        intent.putExtra("flag_view_type", VIEW_TYPE_WEEK);
        intent.putExtra("day", day.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("month", day.get(Calendar.MONTH));
        intent.putExtra("year", day.get(Calendar.YEAR));
        intent.putExtra("delta", index);
        if (!isGeneralMode && index >= 0 && index < 7) {
            intent.putExtra("steps", weekSteps[index]);
        }
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).sendBroadcast(intent);
    }

    private static Calendar getWeekStart(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(DateUtils2.getStartOfDay(date));
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return calendar;
    }
}
