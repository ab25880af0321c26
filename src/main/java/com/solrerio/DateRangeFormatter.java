package com.solrerio;

import android.text.format.DateUtils;

import com.portfolio.platform.PortfolioApp;

/**
 * Formats the span a dashboard page covers, such as "Mar 3 – 9", or one date when both ends fall
 * on the same day.
 */
public class DateRangeFormatter {
    public static String formatRange(long start, long end) {
        return DateUtils.formatDateRange(PortfolioApp.getInstance(), start, end,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
