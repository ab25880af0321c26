package com.solrerio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day arithmetic and the date strings the app stores and broadcasts. formatDate and parseDate
 * share one day pattern; date hashes are "yyyyMMdd", and a week's hash is that of its Sunday.
 */
public class DateUtils {
    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String HASH_PATTERN = "yyyyMMdd";

    public static String formatDate(Date date) {
        return formatDay(date);
    }

    /**
     * The date in a display pattern of the user's locale.
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date parseDate(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("no date", 0);
        }
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).parse(date);
    }

    public static String formatDay(Date date) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(date);
    }

    /**
     * The day the given number of days before the date, formatted as formatDay does.
     */
    public static String minusDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return formatDay(calendar.getTime());
    }

    public static String getDateHash(Date date) {
        return new SimpleDateFormat(HASH_PATTERN, Locale.US).format(date);
    }

    public static Date parseDateHash(String dateHash) {
        try {
            return new SimpleDateFormat(HASH_PATTERN, Locale.US).parse(dateHash);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date hash: " + dateHash, e);
        }
    }

    /**
     * The date hash of the Sunday that starts the date's week.
     */
    public static String getWeekHash(Date date) {
        Calendar calendar = startOfDay(toCalendar(date));
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        return getDateHash(calendar.getTime());
    }

    /**
     * A copy of the calendar at 00:00:00.000 of its day.
     */
    public static Calendar startOfDay(Calendar calendar) {
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    public static Date getStartOfDay(Date date) {
        return startOfDay(toCalendar(date)).getTime();
    }

    /**
     * The last millisecond of the date's day.
     */
    public static Date getEndOfDay(Date date) {
        Calendar end = startOfDay(toCalendar(date));
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MILLISECOND, -1);
        return end.getTime();
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }

    /**
     * Whether the date is in the current Sunday-to-Saturday week.
     */
    public static boolean isThisWeek(Date date) {
        return getWeekHash(date).equals(getWeekHash(new Date()));
    }

    public static boolean isCurrentMonth(Date date) {
        return isSameMonth(date.getTime(), System.currentTimeMillis());
    }

    public static boolean isSameDay(Date first, Date second) {
        return getDateHash(first).equals(getDateHash(second));
    }

    /**
     * Whether the first date's day is later than the second date's day.
     */
    public static boolean isAfterDay(Date first, Date second) {
        return getStartOfDay(first).after(getStartOfDay(second));
    }

    public static boolean isSameMonth(long first, long second) {
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTimeInMillis(first);
        Calendar secondCalendar = Calendar.getInstance();
        secondCalendar.setTimeInMillis(second);
        return firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR)
                && firstCalendar.get(Calendar.MONTH) == secondCalendar.get(Calendar.MONTH);
    }

    /**
     * The given number of days plus the days from the day of from to the day of to, both
     * counted; nothing is added when to's day is before from's.
     */
    public static int countDays(int days, long from, long to) {
        Calendar day = startOfDay(toCalendar(new Date(from)));
        Calendar last = startOfDay(toCalendar(new Date(to)));
        // Counted by calendar day, so a change of daylight saving time counts no day twice.
        while (!day.after(last)) {
            days++;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * A copy of the calendar at the start of the first day of its month.
     */
    public static Calendar normalizeMonth(Calendar calendar) {
        Calendar month = startOfDay(calendar);
        month.set(Calendar.DAY_OF_MONTH, 1);
        return month;
    }

    public static Calendar getMonthStartCalendar(Date date) {
        return normalizeMonth(toCalendar(date));
    }

    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
