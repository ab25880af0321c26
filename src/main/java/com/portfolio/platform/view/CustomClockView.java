/*
 * Draws a circle with the numbers 1..12 placed every 30 degrees and a filled mark behind the
 * current hour. A touch is turned into an hour from its angle around the centre, stored through
 * setCurrentHour and then passed to the listener.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dial of the twelve hours; the current hour is marked, and a tap on the dial picks the hour
 * nearest to it.
 */
public class CustomClockView extends View {
    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentHour;
    private HourSelectedListener hourSelectedListener;

    public interface HourSelectedListener {
        void onHourSelected(int hour);
    }

    public CustomClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(4);
        dialPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
    }

    /**
     * Registers the listener told of the hour the user taps.
     */
    public void setHourSelectedListener(HourSelectedListener hourSelectedListener) {
        this.hourSelectedListener = hourSelectedListener;
    }

    /**
     * hour 1..12; 0 stands for 12.
     */
    public void setCurrentHour(int hour) {
        this.currentHour = hour;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The dial fills 90% of the smaller half-size, and the numbers sit at three quarters of
        // that radius.
        float radius = Math.min(centerX, centerY) * 0.9f;
        float numberRadius = radius * 0.75f;
        textPaint.setTextSize(radius / 6);
        canvas.drawCircle(centerX, centerY, radius, dialPaint);
        for (int hour = 1; hour <= 12; hour++) {
            // Subtracting 90 degrees puts 12 at the top and 3 at the right, since screen y grows
            // downward: 12 gives 270 and 3 gives 0.
            double angle = Math.toRadians(hour * 30 - 90);
            float x = centerX + (float) (numberRadius * Math.cos(angle));
            float y = centerY + (float) (numberRadius * Math.sin(angle));
            if (hour == currentHour || (hour == 12 && currentHour == 0)) {
                // The mark is drawn before the number so the text stays on top of it.
                canvas.drawCircle(x, y, radius / 7, markPaint);
            }
            // Shifting by half of descent plus ascent centres the text vertically on the point.
            canvas.drawText(String.valueOf(hour), x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only lifting the finger picks an hour.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Adding 90 makes the top of the dial 0 degrees, matching the layout in onDraw; atan2
            // gives -180..180, so the sum runs -90..270.
            double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
            // Adding 360 before the modulo turns negative angles positive. A tap right of centre
            // gives 90 / 30 = 3. A tap just left of the top gives about 350 / 30 = 11.67, which
            // rounds to 12 and becomes 0 after % 12.
            int hour = (int) Math.round((angle + 360) % 360 / 30) % 12;
            // The 0 that a tap at the top of the dial yields becomes 12.
            hour = hour == 0 ? 12 : hour;
            setCurrentHour(hour);
            if (hourSelectedListener != null) {
                hourSelectedListener.onHourSelected(hour);
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }
}
