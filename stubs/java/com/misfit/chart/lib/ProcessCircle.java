// Stand-in for the maker's chart library: a ring of dots that fills with a percentage.
package com.misfit.chart.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProcessCircle extends View {

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Dots around the ring. */
    private int maxGoal = 20;
    /** 0 to 100. */
    private int percent;

    public ProcessCircle(Context context) {
        this(context, null);
    }

    public ProcessCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.LTGRAY);
        filledPaint.setColor(Color.DKGRAY);
    }

    public void setMaxGoal(int maxGoal) {
        this.maxGoal = maxGoal;
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
    }

    /**
     * Dots drawn filled, clockwise from the top: the percentage of maxGoal, rounded down.
     */
    private int getFilledDots() {
        return maxGoal * percent / 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxGoal <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + width / 2.0f;
        float centerY = getPaddingTop() + height / 2.0f;
        float ringRadius = Math.min(width, height) / 2.0f;
        // Each dot takes a third of its arc, and the ring is pulled in so dots stay inside.
        float dotRadius = Math.min((float) (Math.PI * ringRadius / maxGoal / 3.0), ringRadius / 4.0f);
        ringRadius -= dotRadius;
        int filledDots = getFilledDots();
        for (int i = 0; i < maxGoal; i++) {
            double angle = 2.0 * Math.PI * i / maxGoal - Math.PI / 2.0;
            float x = centerX + (float) (ringRadius * Math.cos(angle));
            float y = centerY + (float) (ringRadius * Math.sin(angle));
            canvas.drawCircle(x, y, dotRadius, i < filledDots ? filledPaint : emptyPaint);
        }
    }
}
