package com.solrerio;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the weekly sleep chart: one bar of sleep minutes per night of the Sunday-to-Saturday
 * week holding date, with the largest sleep goal of the week as the line value.
 */
public abstract class BaseSleepFragment extends Fragment {
    /**
     * flag_view_type of the week page's mode broadcasts (the month page sends 1997).
     */
    protected static final int VIEW_TYPE_WEEK = 1996;
    protected View rootView;
    protected Date date;
    protected int barBottomColor;
    protected int barCenterColor;
    protected int barTopColor;
    protected ProcessCircleController processCircleController;
    protected CountDownTimer refreshTimer;
    protected boolean timerRunning;
    private int[] weekMinutes = new int[7];

    protected abstract void clearChart();

    protected abstract void updateChart(int maxOfGoal, int maxOfSleep, String label, boolean animate, List<ChartBarData> barData);

    protected abstract float scaleValue(int value, int scaleBase);

    protected abstract void updateBars(List<ChartBarData> barData, int maxOfSleep);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getSerializable("date") != null) {
            date = (Date) getArguments().getSerializable("date");
        }
    }

    /**
     * Reads the week's nights and hands them to the chart; clean empties the chart first.
     */
    protected void loadChartData(boolean animate, boolean clean, boolean fromDatabase) {
        Calendar from = getWeekStart(date);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_YEAR, 7);
        int[] minutes = new int[7];
        int maxOfGoal = BaseGoalFragment.DEFAULT_GOAL_MINUTES;
        for (MFSleepDay sleepDay : LastUpdatedManager.getInstance().getSleepDays(from.getTime(), to.getTime())) {
            try {
                Date night = DateUtils2.parseDate(sleepDay.getDate());
                int index = (int) Math.round((DateUtils2.getStartOfDay(night).getTime() - from.getTimeInMillis()) / 86400000.0);
                if (index >= 0 && index < 7) {
                    minutes[index] = sleepDay.getSleepMinutes();
                }
                maxOfGoal = Math.max(maxOfGoal, sleepDay.getGoalMinutes());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        weekMinutes = minutes;
        List<ChartBarData> barData = new ArrayList<>();
        int maxOfSleep = 0;
        for (int nightMinutes : minutes) {
            barData.add(new ChartBarData(nightMinutes));
            maxOfSleep = Math.max(maxOfSleep, nightMinutes);
        }
        Calendar last = (Calendar) to.clone();
        last.add(Calendar.DAY_OF_YEAR, -1);
        SimpleDateFormat format = new SimpleDateFormat("MMM d", Locale.getDefault());
        String label = format.format(from.getTime()) + " - " + format.format(last.getTime());
        if (clean) {
            clearChart();
        }
        updateChart(maxOfGoal, maxOfSleep, label, animate, barData);
        updateBars(barData, maxOfSleep);
    }

    /**
     * Sends the week's mode: general for the whole week, or detail for the night at position.
     */
    public void broadcastChangeMode(Date date, boolean isGeneralMode, int position) {
        Calendar day = getWeekStart(date);
        if (!isGeneralMode) {
            day.add(Calendar.DAY_OF_YEAR, position);
        }
        Intent intent = new Intent("action.change.mode.graph.sleep");
        intent.putExtra("is_general_mode", isGeneralMode);
        intent.putExtra("flag_view_type", VIEW_TYPE_WEEK);
        intent.putExtra("day", day.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("month", day.get(Calendar.MONTH));
        intent.putExtra("year", day.get(Calendar.YEAR));
        intent.putExtra("delta", position);
        if (!isGeneralMode && position >= 0 && position < 7) {
            intent.putExtra("sleep_minutes", weekMinutes[position]);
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
