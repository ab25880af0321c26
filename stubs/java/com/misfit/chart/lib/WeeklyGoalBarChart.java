// Stand-in for the maker's chart library: one dotted bar per week of a month, with a goal line, labels and a marker on the touched bar.
package com.misfit.chart.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrerio.GoalBar;
import com.solrerio.WeeklyGoalBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeeklyGoalBarChart extends View {

    public interface OnBarClickListener {
        void onBarTouchDown(int which, float x, float y);

        void onBarTouchMove(int which, float x, float y);

        void onBarTouchUp(int which);
    }

    /** The goal: dots a bar needs to reach the goal line. */
    protected int maxValue;
    /** Height of one dot's slot. */
    protected float barSpacing;
    /** Space between two dots of a bar. */
    protected float barGap;
    protected float dotRadius;
    protected float markerWidth;
    protected float padding;
    protected Paint paint;
    protected Paint textPaint;
    protected Paint labelPaint;
    protected Paint subLabelPaint;
    protected Paint markerPaint;
    protected int activeColor;
    protected int accentColor;
    protected int activeTextColor;
    protected int inactiveTextColor;
    protected int goalLineColor;
    protected List<GoalBar> bars = new ArrayList<>();
    protected boolean showMarker;
    protected int selectedIndex;

    private final float defaultDotRadius;
    private final float defaultBarGap;
    /** Room at the top for the labels and the marker's head. */
    private final float labelAreaHeight;
    private Calendar thisMonthCalendar;
    private String goalLineText;
    private OnBarClickListener onBarClickListener;

    public WeeklyGoalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        defaultDotRadius = 6.0f * density;
        defaultBarGap = 4.0f * density;
        dotRadius = defaultDotRadius;
        barGap = defaultBarGap;
        barSpacing = 2.0f * dotRadius;
        markerWidth = 2.0f * density;
        padding = 6.0f * density;
        labelAreaHeight = 48.0f * density;
        activeColor = Color.rgb(0xB4, 0xB4, 0xB4);
        accentColor = Color.rgb(0xE0, 0x4E, 0x7A);
        activeTextColor = Color.BLACK;
        inactiveTextColor = Color.rgb(0xC8, 0xC8, 0xC8);
        goalLineColor = Color.DKGRAY;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(11.0f * scaledDensity);
        textPaint.setStrokeWidth(density);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(13.0f * scaledDensity);
        subLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subLabelPaint.setTextSize(11.0f * scaledDensity);
        subLabelPaint.setColor(Color.GRAY);
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(accentColor);
    }

    /**
     * Sunday-first weeks that hold at least one day of the calendar's month.
     */
    public static int getWeekCount(Calendar calendar) {
        Calendar first = (Calendar) calendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int leadingDays = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        return (leadingDays + days + 6) / 7;
    }

    public void setOnBarClickListener(OnBarClickListener onBarClickListener) {
        this.onBarClickListener = onBarClickListener;
    }

    /**
     * The month whose weeks the bars stand for.
     */
    public void setThisMonthCalendar(Calendar calendar) {
        this.thisMonthCalendar = calendar;
    }

    public void setGoalValue(int goalValue) {
        this.maxValue = goalValue;
        updateData(bars);
    }

    public void setGoalLineText(String goalLineText) {
        this.goalLineText = goalLineText;
        invalidate();
    }

    public void setBars(List<WeeklyGoalBar> weeklyBars) {
        updateData(new ArrayList<GoalBar>(weeklyBars));
    }

    /**
     * The bar at that index, or null outside the bars.
     */
    public WeeklyGoalBar getBar(int index) {
        if (index < 0 || index >= bars.size()) {
            return null;
        }
        return (WeeklyGoalBar) bars.get(index);
    }

    /**
     * Takes the bars and lays them out: one even slot per bar across the width, the dots growing
     * up from the bottom, sized so that the highest of the bars and the goal fits below the label
     * area.
     */
    protected void updateData(List<GoalBar> list) {
        if (list != bars) {
            bars = new ArrayList<>(list);
        }
        if (selectedIndex >= bars.size()) {
            showMarker = false;
            selectedIndex = 0;
        }
        int highestValue = maxValue;
        for (GoalBar bar : bars) {
            highestValue = Math.max(highestValue, bar.getValue());
        }
        float bottom = getHeight() - getPaddingBottom() - padding;
        float available = bottom - getPaddingTop() - labelAreaHeight;
        if (available > 0 && highestValue > 0) {
            barSpacing = Math.max(1.0f, available / highestValue - barGap);
        }
        float slotWidth = bars.isEmpty() ? 0 : (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / bars.size();
        dotRadius = Math.min(defaultDotRadius, Math.min(barSpacing, slotWidth) / 2.0f);
        for (int i = 0; i < bars.size(); i++) {
            float centerX = getPaddingLeft() + slotWidth * (i + 0.5f);
            bars.get(i).getBounds().set(centerX - dotRadius, getPaddingTop() + labelAreaHeight, centerX + dotRadius, bottom);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateData(bars);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
        drawLabels(canvas);
    }

    protected void drawBars(Canvas canvas) {
        for (GoalBar bar : bars) {
            paint.setColor(bar.getValue() >= maxValue && maxValue > 0 ? accentColor : activeColor);
            drawBar(canvas, bar);
        }
        drawGoalLine(canvas);
        if (showMarker && selectedIndex < bars.size()) {
            RectF bounds = bars.get(selectedIndex).getBounds();
            paint.setColor(accentColor);
            canvas.drawRect(bounds.centerX() - markerWidth / 2.0f, 0, bounds.centerX() + markerWidth / 2.0f, bounds.bottom, paint);
        }
    }

    /**
     * One dot per unit of the bar's value, stacked up from the bottom of its bounds.
     */
    protected void drawBar(Canvas canvas, GoalBar bar) {
        RectF bounds = bar.getBounds();
        float slotBottom = bounds.bottom;
        for (int i = 0; i < bar.getValue(); i++) {
            canvas.drawCircle(bounds.centerX(), slotBottom - barSpacing / 2.0f, dotRadius, paint);
            slotBottom -= barSpacing + barGap;
        }
    }

    protected void drawLabels(Canvas canvas) {
        for (GoalBar bar : bars) {
            labelPaint.setColor(activeTextColor);
            float x = bar.getBounds().centerX() - labelPaint.measureText(bar.getLabel()) / 2.0f;
            canvas.drawText(bar.getLabel(), x, padding - labelPaint.ascent(), labelPaint);
        }
    }

    /**
     * A line across the chart at the goal's height, with the goal text above its right end.
     */
    protected void drawGoalLine(Canvas canvas) {
        if (maxValue <= 0) {
            return;
        }
        float bottom = getHeight() - getPaddingBottom() - padding;
        float y = bottom - maxValue * (barSpacing + barGap) + barGap;
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, textPaint);
        if (goalLineText != null) {
            float x = getWidth() - getPaddingRight() - textPaint.measureText(goalLineText);
            canvas.drawText(goalLineText, x, y - padding / 2.0f, textPaint);
        }
    }

    protected boolean isInBounds(RectF rectF, float x, float y) {
        return rectF.contains(x, y);
    }

    private int findBar(float x, float y) {
        for (int i = 0; i < bars.size(); i++) {
            if (isInBounds(bars.get(i).getBounds(), x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A press on a bar selects it (marker shown) and tells the listener; moving onto another bar
     * moves the selection; lifting hides the marker.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int which = findBar(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (which < 0) {
                    return false;
                }
                selectedIndex = which;
                showMarker = true;
                invalidate();
                if (onBarClickListener != null) {
                    onBarClickListener.onBarTouchDown(which, event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (which >= 0 && which != selectedIndex) {
                    selectedIndex = which;
                    invalidate();
                    if (onBarClickListener != null) {
                        onBarClickListener.onBarTouchMove(which, event.getX(), event.getY());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showMarker = false;
                invalidate();
                if (onBarClickListener != null) {
                    onBarClickListener.onBarTouchUp(selectedIndex);
                }
                return true;
            default:
                return true;
        }
    }
}
