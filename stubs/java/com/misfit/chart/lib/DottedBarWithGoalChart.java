// Stand-in for the maker's chart library: a dotted bar chart with three-colour bars, a goal line and a legend (holds the values it is given).
package com.misfit.chart.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.solrerio.ChartBarData;

import java.util.ArrayList;
import java.util.List;

public class DottedBarWithGoalChart extends DottedBarChart {

    private static final float LEGEND_HEIGHT_DP = 24.0f;

    /** The value the goal line is drawn at. */
    protected float maxValueForLine;
    protected int barBottomColor;
    protected int barCenterColor;
    protected int barTopColor;
    protected final List<ChartBarData> barData = new ArrayList<>();
    /** Share of each bar's value drawn, 0 to 1; below 1 while the bars grow. */
    protected float animationFraction = 1.0f;
    private final float legendHeight;

    public DottedBarWithGoalChart(Context context) {
        this(context, null);
    }

    public DottedBarWithGoalChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        legendHeight = LEGEND_HEIGHT_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setMaxValueForLine(float maxValueForLine) {
        this.maxValueForLine = maxValueForLine;
        invalidate();
    }

    public void setBarBottomColor(int color) {
        this.barBottomColor = color;
    }

    public void setBarCenterColor(int color) {
        this.barCenterColor = color;
    }

    public void setBarTopColor(int color) {
        this.barTopColor = color;
    }

    /**
     * Height of the legend below the bars, in pixels.
     */
    public float getLegendHeight() {
        return legendHeight;
    }

    /**
     * Takes the bars; they are drawn at once when redraw is set, else at the next draw (such as
     * an animateBars).
     */
    public void setBarData(List<ChartBarData> data, boolean redraw) {
        barData.clear();
        if (data != null) {
            barData.addAll(data);
        }
        if (redraw) {
            animationFraction = 1.0f;
            invalidate();
        }
    }

    /**
     * Takes the bars and draws them at full height.
     */
    public void updateBarData(List<ChartBarData> data) {
        setBarData(data, true);
    }

    /**
     * Grows the bars from nothing to their values in the given number of steps, one every
     * delayMs.
     */
    public void animateBars(final int steps, final long delayMs) {
        animationFraction = 0.0f;
        invalidate();
        for (int i = 1; i <= steps; i++) {
            final float fraction = (float) i / steps;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationFraction = fraction;
                    invalidate();
                }
            }, delayMs * i);
        }
    }

    @Override
    public void reset() {
        barData.clear();
        super.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // TODO(activity): draw each bar as dots in the bottom/centre/top colours up to animationFraction of its value,
        // the goal line at maxValueForLine and the legend below.
    }
}
