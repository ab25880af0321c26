/*
 * Builds both rows in code: a weighted header of seven labels, and a seven-column GridView that
 * takes its cells from a CalendarDateAdapter. The adapter is kept so animateCircles can forward to
 * it. The header colour is set label by label.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerio.CalendarDateAdapter;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A month grid: a header row with the weekday initials, Sunday first, above a seven-column grid
 * of the adapter's cells.
 */
public class GeneralCalendarView extends LinearLayout {
    private final LinearLayout header;
    private final GridView grid;
    private CalendarDateAdapter adapter;

    public GeneralCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        // The array is indexed by Calendar's day constants, so the loop runs SUNDAY..SATURDAY and
        // never reads the unused slot 0; the names come from the default locale.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            // The empty check keeps substring from failing on a missing name.
            label.setText(weekdays[day].isEmpty() ? "" : weekdays[day].substring(0, 1));
            // Equal weights give seven equal columns, lined up with the grid below.
            header.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grid = new GridView(context);
        grid.setNumColumns(7);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CalendarDateAdapter adapter) {
        this.adapter = adapter;
        grid.setAdapter(adapter);
    }

    public void animateCircles() {
        // Does nothing until an adapter is set.
        if (adapter != null) {
            adapter.animateCircles();
        }
    }

    public void setCalendarHeaderTextColor(int color) {
        for (int i = 0; i < header.getChildCount(); i++) {
            ((TextView) header.getChildAt(i)).setTextColor(color);
        }
    }
}
