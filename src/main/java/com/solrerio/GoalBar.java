package com.solrerio;

import android.graphics.RectF;

import java.util.Calendar;

/**
 * One bar of the weekly goal chart. The chart places it by filling its bounds and colour; the
 * labels come from the date the bar starts on and its week number.
 */
public class GoalBar {
    private final int value;
    private final Calendar date;
    private final int weekNumber;
    private final RectF bounds = new RectF();
    private int color;

    public GoalBar(int value, Calendar date, int weekNumber) {
        this.value = value;
        this.date = date;
        this.weekNumber = weekNumber;
    }

    public int getValue() {
        return value;
    }

    public RectF getBounds() {
        return bounds;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Calendar getDate() {
        return date;
    }

    /**
     * Day of month of the bar's first day, for example "3".
     */
    public String getLabel() {
        return String.valueOf(date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The bar's week within the goal, for example "W2". Empty when the week is in no phase.
     */
    public String getSubLabel() {
        return weekNumber > 0 ? "W" + weekNumber : "";
    }

    public int getWeekNumber() {
        return weekNumber;
    }
}
