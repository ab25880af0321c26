// Stand-in for the maker's chart library: a chart of bars made of dots (draws the bars it is given and reports touches on them).
package com.misfit.chart.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrerio.BarItem;
import com.solrerio.OnBarClickListener;

import java.util.ArrayList;
import java.util.List;

public class DottedBarChart extends View {

    /** The value drawn at the top of the chart. */
    protected float maxValue = 10.0f;
    /** Rows of dots from the bottom to the top of the chart. */
    protected int dottedAmountVertical = 30;
    /** A bar's touch area spans its whole slot, not only its own width. */
    protected boolean increaseTouchingArea;
    protected OnBarClickListener onBarClickListener;
    protected final List<BarItem> barItems = new ArrayList<>();
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DottedBarChart(Context context) {
        super(context);
    }

    public DottedBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setIncreaseTouchingArea(boolean increaseTouchingArea) {
        this.increaseTouchingArea = increaseTouchingArea;
    }

    public void setOnBarClickedListener(OnBarClickListener onBarClickListener) {
        this.onBarClickListener = onBarClickListener;
    }

    public int getDottedAmountVertical() {
        return dottedAmountVertical;
    }

    public void setDottedAmountVertical(int dottedAmountVertical) {
        this.dottedAmountVertical = dottedAmountVertical;
        invalidate();
    }

    public void setBarItems(List<BarItem> items) {
        barItems.clear();
        if (items != null) {
            barItems.addAll(items);
        }
        invalidate();
    }

    /**
     * Removes every bar.
     */
    public void reset() {
        barItems.clear();
        invalidate();
    }

    /**
     * Each bar item is a column of dots from the bottom, in its colour: its width's share of
     * maxValue of the rows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / dottedAmountVertical;
        float radius = getItemDotRadius();
        for (int i = 0; i < barItems.size(); i++) {
            itemPaint.setColor(barItems.get(i).getColor());
            for (int row = 0; row < getItemDots(i); row++) {
                canvas.drawCircle(getSlotCenterX(i, barItems.size()), getHeight() - getPaddingBottom() - (row + 0.5f) * rowHeight, radius, itemPaint);
            }
        }
    }

    /**
     * A press calls onBarClicked with the touch x and the top of the bar's dots below the top
     * padding, a move onBarDragged, the release or cancel onBarReleased, each with the bar under
     * the touch. Without increaseTouchingArea a press beside a bar's dots is no press.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onBarClickListener == null || barItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int index = Math.max(0, Math.min(barItems.size() - 1, (int) ((event.getX() - getPaddingLeft()) / getSlotWidth(barItems.size()))));
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float top = height - height * getItemDots(index) / dottedAmountVertical;
        if (event.getAction() == MotionEvent.ACTION_DOWN && !increaseTouchingArea
                && Math.abs(event.getX() - getSlotCenterX(index, barItems.size())) > getItemDotRadius()) {
            return false;
        }
        return notifyBarTouch(event, index, event.getX(), top);
    }

    /**
     * Hands a press to onBarClicked and a move to onBarDragged, with the bar at index, x and top,
     * and a release or cancel to onBarReleased.
     */
    protected boolean notifyBarTouch(MotionEvent event, int index, float x, float top) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onBarClickListener.onBarClicked(index, x, top);
                return true;
            case MotionEvent.ACTION_MOVE:
                onBarClickListener.onBarDragged(index, x, top);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onBarClickListener.onBarReleased(index);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The width of each slot when bars share the chart.
     */
    protected float getSlotWidth(int bars) {
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / Math.max(1, bars);
    }

    protected float getSlotCenterX(int index, int bars) {
        return getPaddingLeft() + (index + 0.5f) * getSlotWidth(bars);
    }

    private float getItemDotRadius() {
        return Math.min((float) (getHeight() - getPaddingTop() - getPaddingBottom()) / dottedAmountVertical, getSlotWidth(barItems.size())) / 3.0f;
    }

    private int getItemDots(int index) {
        return maxValue <= 0 ? 0 : Math.min(dottedAmountVertical, Math.round(barItems.get(index).getWidth() / maxValue * dottedAmountVertical));
    }
}
