/*
 * Shows a week of activity as dotted bars with an average line. The view is inflated once and
 * reused, data is loaded with or without animation, and every value is scaled onto a 30-dot height
 * with a 15000-step floor. Holding a bar for 500 ms moves the process circle to it and shows that
 * bar's summary; releasing afterwards resets the circle and shows the week summary.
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
import com.portfolio.platform.helper.FitnessHelper;

import java.util.Date;
import java.util.List;

public class FitnessWeekFragment extends ActivityChartFragment {

    private static final String TAG = FitnessWeekFragment.class.getSimpleName();

    private DottedBarWithGoalChart dottedBarChart;

    public static ActivityChartFragment newInstance(Date date) {
        ActivityChartFragment fragment = new FitnessWeekFragment();
        fragment.date = date;
        Bundle argument = new Bundle();
        // The date is put both in the field and in the arguments bundle.
        argument.putSerializable("date", date);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is built once and returned on later calls, so none of this setup repeats for a
        // retained instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fitness_week, container, false);

            dottedBarChart = (DottedBarWithGoalChart) rootView.findViewById(R.id.dottedBarChartWithGoal);
            // 30 matches the dot count set in setChartData and the factor in scaleValue.
            dottedBarChart.setMaxValue(30.0F);
            dottedBarChart.setMaxValueForLine(30.0F);
            lightColor = getResources().getColor(R.color.Graph_Chart_Light);
            moderateColor = getResources().getColor(R.color.Graph_Chart_Moderate);
            intenseColor = getResources().getColor(R.color.Graph_Chart_Intense);

            dottedBarChart.setBarBottomColor(lightColor);
            dottedBarChart.setBarCenterColor(moderateColor);
            dottedBarChart.setBarTopColor(intenseColor);

            // animate only when there is a pending update and the vertical pager is not on index 2
            int selectedIndex = PreferencesManager.getInstance().getInt("dashboardVerticalViewpagerIndex", 0);
            boolean animateOnLoad = FitnessHelper.getInstance().needsUpdate(LastUpdatedType.ACTIVITY_WEEK);
            if (selectedIndex != 2 && animateOnLoad) {
                loadData(true, false, true);
            } else {
                loadData(false, false, true);
            }

            processCircleController = new ProcessCircleController(getActivity(), (FrameLayout) rootView.findViewById(R.id.fl_process_circle_container));

            dottedBarChart.setOnBarClickedListener(new OnBarClickListener() {
                @Override
                public void onBarTouched(int position, float x, float y) {
                }

                @Override
                public void onBarClicked(final int index, final float x, final float y) {
                    // The bar's summary appears only if the press lasts the full 500 ms; an
                    // earlier release cancels it in onBarReleased.
                    countDownTimer = new CountDownTimer(500L, 500L) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            float barHeight = dottedBarChart.getHeight() / dottedBarChart.getDottedAmountVertical();
                            // With a touch height the circle sits a third of a dot above it,
                            // offset by the top padding; otherwise it goes just above the legend.
                            if (y > 0) {
                                processCircleController.moveTo(x, 0, y - barHeight / 3 + dottedBarChart.getPaddingTop());
                            } else {
                                processCircleController.moveTo(x, 0, dottedBarChart.getHeight() - dottedBarChart.getLegendHeight() - barHeight * 5 / 4);
                            }
                            showSummary(date, false, index);
                            isCountingDown = false;
                        }
                    };
                    countDownTimer.start();
                    isCountingDown = true;
                }

                @Override
                public void onBarReleased(int position) {
                    // A release during the hold only cancels the timer; a release after it resets
                    // the circle and shows the week summary for the date.
                    if (isCountingDown) {
                        countDownTimer.cancel();
                        isCountingDown = false;
                    } else {
                        processCircleController.reset();
                        showSummary(date, true, 0);
                    }
                }
            });

            setRetainInstance(true);
        }
        return rootView;
    }

    @Override
    protected void resetChart() {
        dottedBarChart.reset();
    }

    @Override
    protected void setChartData(int averageSteps, int steps, String averageColorLabel, boolean animate, final List<ChartBarData> barData) {
        // When today beats the average, the line marks the average relative to today. For example,
        // average 10000 and steps 20000 give a line at 15 of 30. Otherwise the line is scaled
        // against the average itself, on the bars' scale: 10000 gives 20, 15000 or more the top.
        if (steps > averageSteps) {
            dottedBarChart.setMaxValueForLine(scaleValue(averageSteps, steps));
        } else {
            dottedBarChart.setMaxValueForLine(scaleValue(averageSteps, averageSteps));
        }
        dottedBarChart.setDottedAmountVertical(30);

        // Bars use the same base as the line when today beats the average: average 10000, steps
        // 8000 and a bar of 12000 give a base of 15000 and a height of 24.
        for (ChartBarData d : barData) {
            d.setValue(scaleValue((int) d.getValue(), Math.max(averageSteps, steps)));
        }

        if (animate) {
            // The last-updated mark is set only on this animated path, after a 100 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dottedBarChart.setBarData(barData, false);
                    dottedBarChart.animateBars(6, 25L);

                    FitnessHelper.getInstance().setLastUpdated(LastUpdatedType.ACTIVITY_WEEK);
                }
            }, 100L);
        } else {
            dottedBarChart.updateBarData(barData);
        }
    }

    @Override
    protected float scaleValue(int value, int scaleBase) {
        // Bases under 15000 are raised to 15000: 5000 against 20000 gives 7.5, and 5000 against
        // 8000 gives 10.
        int maxBase = scaleBase < 15000 ? 15000 : scaleBase;
        return (float) value / (float) maxBase * 30.0F;
    }

    @Override
    protected void onDataSetChanged(List<ChartBarData> points, int goalStep) {
    }

}
