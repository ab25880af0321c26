package com.solrerio;

import java.util.Calendar;

/**
 * End dates of goals.
 */
public class GoalDateUtils {
    private static final int UNIT_DAY = 0;

    /**
     * The time the given number of days (unit 0) or weeks (unit 1) after start. The how-long unit
     * is never shorter than the how-often unit, so the longer of the two counts.
     */
    public static Calendar calculateEndDate(long start, int howOftenUnit, int howLongValue, int howLongUnit) {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(start);
        int unit = Math.max(howOftenUnit, howLongUnit);
        end.add(unit == UNIT_DAY ? Calendar.DAY_OF_MONTH : Calendar.WEEK_OF_YEAR, howLongValue);
        return end;
    }
}
