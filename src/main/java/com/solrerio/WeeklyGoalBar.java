package com.solrerio;

import java.util.Calendar;
import java.util.Locale;

/**
 * A week's bar. The timestamp is the week's Saturday; the bar's date is the Sunday that starts
 * the week.
 */
public class WeeklyGoalBar extends GoalBar {
    private final long timestamp;

    public WeeklyGoalBar(int value, long timestamp, int weekNumber) {
        super(value, weekStart(timestamp), weekNumber);
        this.timestamp = timestamp;
    }

    private static Calendar weekStart(long timestamp) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return calendar;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
