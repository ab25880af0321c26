/*
 * Numbers the days of the week 0 for Sunday to 6 for Saturday, followed by the group choices 7 to
 * 10, each with a display string resource.
 */
package com.portfolio.platform.data;

import com.katespade.connected.R;

public enum DateOfWeek {
    SUNDAY(0, R.string.sunday),
    MONDAY(1, R.string.monday),
    TUESDAY(2, R.string.tuesday),
    WEDNESDAY(3, R.string.wednesday),
    THURSDAY(4, R.string.thursday),
    FRIDAY(5, R.string.friday),
    SATURDAY(6, R.string.saturday),
    WEEKDAY(7, R.string.weekdays),
    WEEKEND(8, R.string.weekends),
    EVERY_DAY(9, R.string.every_day),
    NONE(10, R.string.none);
    
    private int copyResId;
    private int value;

    public int getValue() {
        return this.value;
    }

    public int getCopyResId() {
        return this.copyResId;
    }

    public static DateOfWeek fromInt(int i) {
        // Searches by the value field rather than the ordinal; a number with no match, such as 11
        // or -1, returns NONE rather than null.
        for (DateOfWeek dateOfWeek : values()) {
            if (dateOfWeek.getValue() == i) {
                return dateOfWeek;
            }
        }
        return NONE;
    }

    private DateOfWeek(int value, int copyResId) {
        this.value = value;
        this.copyResId = copyResId;
    }
}
