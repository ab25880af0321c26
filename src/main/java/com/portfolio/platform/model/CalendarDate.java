package com.portfolio.platform.model;

import java.util.Date;

/**
 * One cell of a month grid: its day and its state (0 no data, 1 some progress, 2 goal met).
 */
public class CalendarDate {
    private final Date date;
    private final int type;

    public CalendarDate(Date date, int type) {
        this.date = date;
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public int getType() {
        return type;
    }
}
