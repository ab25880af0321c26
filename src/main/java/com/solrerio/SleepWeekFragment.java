/*
 * Draws a week of sleep as a dotted bar chart with three colour bands and lets a press-and-hold on
 * a bar select that day. The view is built once and the fragment retained. Loading starts in
 * loadChartData, and updateChart here scales the values onto a 30-dot height. Holding a bar for
 * 500 ms moves a circle marker over it and broadcasts detail mode with the bar position. Releasing
 * afterwards resets the marker and returns to general mode, while releasing earlier only cancels
 * the timer.
 */
package com.solrerio;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.katespade.connected.R;
import com.misfit.chart.lib.DottedBarWithGoalChart;
import com.portfolio.platform.enums.LastUpdatedType;

import java.util.Date;
import java.util.List;

public class SleepWeekFragment extends BaseSleepFragment {

    private static final String TAG = SleepWeekFragment.class.getSimpleName();
    private DottedBarWithGoalChart dottedBarChart;

    public static SleepWeekFragment newInstance(Date date) {
        SleepWeekFragment fragment = new SleepWeekFragment();
        fragment.date = date;
        Bundle args = new Bundle();
        args.putSerializable("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs only when no view exists yet; on later calls the retained fragment returns the same
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sleep_week, container, false);
            dottedBarChart = (DottedBarWithGoalChart) rootView.findViewById(R.id.dottedBarChartWithGoal);
            dottedBarChart.setMaxValue(30.0F);
            dottedBarChart.setMaxValueForLine(30.0F);

            barBottomColor = getResources().getColor(R.color.Graph_Chart_Restful);
            barCenterColor = getResources().getColor(R.color.Graph_Chart_Sleep_Light);
            barTopColor = getResources().getColor(R.color.Graph_Chart_Awake);
            dottedBarChart.setBarBottomColor(barBottomColor);
            dottedBarChart.setBarCenterColor(barCenterColor);
            dottedBarChart.setBarTopColor(barTopColor);

            // The first loadChartData argument is true only when the stored dashboard index is not
            // 2 and the week is due for an update.
            int index = PreferencesManager.getSharedPreferences()
                    .getInt("dashboardVerticalViewpagerIndex", 0);
            boolean shouldUpdate = LastUpdatedManager.getInstance().shouldUpdate(LastUpdatedType.SLEEP_WEEK);
            if (index != 2 && shouldUpdate) {
                loadChartData(true, false, true);
            } else {
                loadChartData(false, false, true);
            }
            processCircleController = new ProcessCircleController(getActivity(),
                    (FrameLayout) rootView.findViewById(R.id.fl_process_circle_container));
            dottedBarChart.setOnBarClickedListener(new OnBarClickListener() {

                @Override
                public void onBarClicked(final int position, final float x, final float y) {
                    refreshTimer = new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // The marker offset uses one dot's height; a 300-pixel chart with 30
                            // dots gives 10. For a touched bar the marker sits a third of a dot
                            // above the touch point, shifted by the top padding. Otherwise it sits
                            // one and a quarter dots above the legend.
                            float unitHeight = dottedBarChart.getHeight() / dottedBarChart.getDottedAmountVertical();

                            if (y > 0) {
                                processCircleController.moveTo(x, 0, y - unitHeight / 3 + dottedBarChart.getPaddingTop());
                            } else {
                                processCircleController.moveTo(x, 0, dottedBarChart.getHeight() - dottedBarChart.getLegendHeight() - unitHeight * 5 / 4);
                            }

                            // The bar position travels as the delta extra.
                            broadcastChangeMode(date, false, position);
                            timerRunning = false;
                        }
                    };

                    refreshTimer.start();
                    timerRunning = true;
                }

                @Override
                public void onBarTouched(int position, float x, float y) {
                }

                @Override
                public void onBarReleased(int position) {
                    if (timerRunning) {
                        refreshTimer.cancel();
                    } else {
                        processCircleController.reset();
                        broadcastChangeMode(date, true, 0);
                    }
                }
            });

            setRetainInstance(true);
        }
        return rootView;
    }

    @Override
    protected void clearChart() {
        dottedBarChart.reset();
    }

    @Override
    protected void updateChart(int maxOfGoal, int maxOfSleep, String dateOfWeek, boolean showAnimation, final List<ChartBarData> barDataList) {
        // When the longest sleep exceeds the goal, the goal line is scaled against it. Otherwise
        // it is scaled against the goal itself, on the bars' scale: the top, 30, from 900 on.
        if (maxOfSleep > maxOfGoal) {
            dottedBarChart.setMaxValueForLine(scaleValue(maxOfGoal, maxOfSleep));
        } else {
            dottedBarChart.setMaxValueForLine(scaleValue(maxOfGoal, maxOfGoal));
        }
        dottedBarChart.setDottedAmountVertical(30);
        // scale data
        for (ChartBarData barData : barDataList) {
            // Values are truncated to whole numbers, then scaled against the larger of the goal
            // and the longest sleep, the same base the goal line uses.
            int currentValue = (int) barData.getValue();
            barData.setValue(scaleValue(currentValue, Math.max(maxOfGoal, maxOfSleep)));
        }

        // The animated path waits 100 ms, sets the data without animating it, runs the bar
        // animation and only then records the week as updated. The other path swaps the data in
        // place and records nothing.
        if (showAnimation) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    dottedBarChart.setBarData(barDataList, false);
                    dottedBarChart.animateBars(6, 25);
                    LastUpdatedManager.getInstance().setLastUpdated(LastUpdatedType.SLEEP_WEEK);
                }
            };

            handler.postDelayed(runnable, 100);
        } else {
            dottedBarChart.updateBarData(barDataList);
        }
    }

    /**
     * Maps amount onto the 30-dot chart height. 450 against a base of 600 uses 900 instead and
     * gives 15, while 1200 against 1200 gives the full 30.
     */
    @Override
    protected float scaleValue(int amount, int scaleBase) {
        // the scale maximum is never below 900
        scaleBase = scaleBase < 900 ? 900 : scaleBase;
        float value = (float) amount / (float) scaleBase;
        value = 30.0F * value;
        return value;
    }

    @Override
    protected void updateBars(List<ChartBarData> chartBarDataList, int maxOfSleep) {
    }
}
