package com.solrerio;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the goal charts.
 */
public class ChartUtils {

    /**
     * A key that sorts like the day it stands for, for example "20240303".
     */
    public static String getDayKey(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }

    public static float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    public static float getTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /**
     * Whether x lies within the horizontal span of the rectangle, edges included when inclusive.
     */
    public static boolean isInBounds(RectF rect, float x, boolean inclusive) {
        return inclusive ? x >= rect.left && x <= rect.right : x > rect.left && x < rect.right;
    }
}
