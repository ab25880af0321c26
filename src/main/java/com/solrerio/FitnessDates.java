package com.solrerio;

import java.util.Date;

/**
 * The first days the stored activity and sleep data reach back to.
 */
public class FitnessDates {

    /**
     * The earliest stored activity day; the start of today when there is none.
     */
    public static Date getActivityStartDate() {
        // TODO(activity): the date of the earliest stored sample day.
        return DateUtils2.getStartOfDay(new Date());
    }

    /**
     * The earliest stored sleep day, or null when there is none.
     */
    public static Date getSleepStartDate() {
        // TODO(sleep): the date of the earliest stored sleep day.
        return null;
    }
}
