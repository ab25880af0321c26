package com.solrerio;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.CalendarDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    @Test
    public void aCellReusedForAComingDayNoLongerReactsToTouches() {
        // The cells of March 2024 and of a March to come.
        Date past = GoalData.at(3, 5, 0);
        Date coming = new Date(past.getTime() + 5L * 366 * 86400000);
        CalendarDateAdapter adapter = new CalendarDateAdapter(PortfolioApp.getInstance(), new ArrayList<>(Arrays.asList(new CalendarDate(past, 2), new CalendarDate(coming, 0))));
        adapter.setDate(past);
        final List<Date> touched = new ArrayList<>();
        adapter.setListener(new CalendarAdapter.CalendarListener() {
            @Override
            public void onDateTouched(Date date) {
                touched.add(date);
            }

            @Override
            public void onTouchReleased() {
            }
        });
        GridView grid = new GridView(PortfolioApp.getInstance());

        View cell = adapter.getView(0, null, grid);
        cell.findViewById(R.id.v_touch_area).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        adapter.getView(1, cell, grid);
        cell.findViewById(R.id.v_touch_area).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));

        assertEquals(Arrays.asList(past), touched);
    }
}
