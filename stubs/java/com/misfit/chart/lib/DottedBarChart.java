// Stand-in for the maker's chart library: a chart of bars made of dots (holds the bars and settings it is given).
package com.misfit.chart.lib;

import android.content.Context;
import android.graphics.Canvas;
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // TODO(sleep): draw each bar item as a column of dots of its width and colour, scaled to maxValue.
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // TODO(sleep): press -> onBarClicked, move -> onBarDragged, up/cancel -> onBarReleased of the touched bar.
        return super.onTouchEvent(event);
    }
}
