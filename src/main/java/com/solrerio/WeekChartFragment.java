package com.solrerio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.portfolio.platform.PortfolioApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the weekly charts: the Sunday-to-Saturday week holding date (from the "date" argument),
 * one bar per day, the week's label and the week page's mode broadcasts.
 */
public abstract class WeekChartFragment extends Fragment {
    /**
     * flag_view_type of the week page's mode broadcasts (the month page sends 1997).
     */
    protected static final int VIEW_TYPE_WEEK = 1996;
    protected View rootView;
    protected Date date;
    protected ProcessCircleController processCircleController;
    private int[] weekValues = new int[7];
    private int weekMaximum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getSerializable("date") != null) {
            date = (Date) getArguments().getSerializable("date");
        }
    }

    /**
     * Keeps the week's values, one a day from Sunday, and returns a bar for each.
     */
    protected List<ChartBarData> setWeekValues(int[] values) {
        weekValues = values;
        weekMaximum = 0;
        List<ChartBarData> barData = new ArrayList<>();
        for (int value : values) {
            barData.add(new ChartBarData(value));
            weekMaximum = Math.max(weekMaximum, value);
        }
        return barData;
    }

    /**
     * The largest of the week's values.
     */
    protected int getWeekMaximum() {
        return weekMaximum;
    }

    /**
     * The week's first and last days, such as "Mar 1 - Mar 7".
     */
    protected static String getWeekLabel(Calendar from) {
        Calendar last = (Calendar) from.clone();
        last.add(Calendar.DAY_OF_YEAR, 6);
        SimpleDateFormat format = new SimpleDateFormat("MMM d", Locale.getDefault());
        return format.format(from.getTime()) + " - " + format.format(last.getTime());
    }

    /**
     * Sends the week's mode on action: general for the whole week, or detail for the day at index,
     * whose value goes under valueExtra.
     */
    protected void sendChangeMode(String action, String valueExtra, Date date, boolean isGeneralMode, int index) {
        Calendar day = getWeekStart(date);
        if (!isGeneralMode) {
            day.add(Calendar.DAY_OF_YEAR, index);
        }
        Intent intent = new Intent(action);
        intent.putExtra("is_general_mode", isGeneralMode);
        intent.putExtra("flag_view_type", VIEW_TYPE_WEEK);
        intent.putExtra("day", day.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("month", day.get(Calendar.MONTH));
        intent.putExtra("year", day.get(Calendar.YEAR));
        intent.putExtra("delta", index);
        if (!isGeneralMode && index >= 0 && index < 7) {
            intent.putExtra(valueExtra, weekValues[index]);
        }
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).sendBroadcast(intent);
    }

    protected static Calendar getWeekStart(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(DateUtils.getStartOfDay(date));
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return calendar;
    }
}
