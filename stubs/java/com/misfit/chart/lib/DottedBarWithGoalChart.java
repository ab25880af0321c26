// Stand-in for the maker's chart library: a dotted bar chart with three-colour bars, a goal line and a legend (holds the values it is given).
package com.misfit.chart.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solrerio.ChartBarData;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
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
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DottedBarWithGoalChart(Context context) {
        this(context, null);
    }

    public DottedBarWithGoalChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        legendHeight = LEGEND_HEIGHT_DP * context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStrokeWidth(legendHeight / 12.0f);
        legendPaint.setColor(Color.GRAY);
        legendPaint.setTextAlign(Paint.Align.CENTER);
        legendPaint.setTextSize(legendHeight / 2.0f);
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
        float bottom = getBarsBottom();
        float rowHeight = getRowHeight();
        float radius = getDotRadius();
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < barData.size(); i++) {
            // Rows in the bottom third take the bottom colour, then the centre, then the top.
            for (int row = 0; row < getDots(i); row++) {
                dotPaint.setColor(row * 3 < dottedAmountVertical ? barBottomColor : row * 3 < dottedAmountVertical * 2 ? barCenterColor : barTopColor);
                canvas.drawCircle(getSlotCenterX(i, barData.size()), bottom - (row + 0.5f) * rowHeight, radius, dotPaint);
            }
            // Seven bars are the days of a week from Sunday.
            String label = barData.size() == 7 ? weekdays[Calendar.SUNDAY + i].substring(0, 1) : String.valueOf(i + 1);
            canvas.drawText(label, getSlotCenterX(i, barData.size()), bottom + legendHeight * 0.7f, legendPaint);
        }
        float lineY = bottom - (bottom - getPaddingTop()) * maxValueForLine / maxValue;
        canvas.drawLine(getPaddingLeft(), lineY, getWidth() - getPaddingRight(), lineY, linePaint);
    }

    /**
     * A press on a bar calls onBarClicked with the bar's centre and the top of its highest dot below
     * the top padding (0 for an empty bar), a move onBarDragged, the release or cancel onBarReleased.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onBarClickListener == null || barData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int index = (int) ((event.getX() - getPaddingLeft()) / getSlotWidth(barData.size()));
        index = Math.max(0, Math.min(barData.size() - 1, index));
        int dots = getDots(index);
        float top = dots == 0 ? 0 : getBarsBottom() - (dots - 0.5f) * getRowHeight() - getDotRadius() - getPaddingTop();
        return notifyBarTouch(event, index, getSlotCenterX(index, barData.size()), top);
    }

    private float getBarsBottom() {
        return getHeight() - getPaddingBottom() - legendHeight;
    }

    private float getRowHeight() {
        return (getBarsBottom() - getPaddingTop()) / dottedAmountVertical;
    }

    private float getDotRadius() {
        return Math.min(getRowHeight(), getSlotWidth(barData.size())) / 3.0f;
    }

    /**
     * The dots of the bar drawn now: its value's share of maxValue, grown by animationFraction.
     */
    private int getDots(int index) {
        return maxValue <= 0 ? 0 : Math.min(dottedAmountVertical, Math.round(barData.get(index).getValue() * animationFraction / maxValue * dottedAmountVertical));
    }
}
