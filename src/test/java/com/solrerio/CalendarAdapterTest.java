/*
 * Checks that a day cell handed back to a calendar adapter as a recycled view is fully rebound
 * when its new day cannot be picked. Each test builds an adapter over two or three CalendarDate
 * entries and fixes the shown month with setDate. It records touched dates through listen,
 * inflates the cell for position 0, then passes that same cell as the convertView for later
 * positions before pressing it. Both the plain and the countdown adapter are exercised.
 */
package com.solrerio;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    @Test
    public void aCellReusedForAComingDayNoLongerReactsToTouches() {
        // The cells of March 2024 and of a March to come.
        Date past = GoalData.at(3, 5, 0);
        // 5L keeps the product in long arithmetic: 5 × 366 days is 1,830 days, a little over five
        // years, so from 5 March 2024 the date lands around 9 March 2029, a future day that still
        // lies in March.
        Date coming = new Date(past.getTime() + 5L * 366 * 86400000);
        CalendarDateAdapter adapter = new CalendarDateAdapter(PortfolioApp.getInstance(), new ArrayList<>(Arrays.asList(new CalendarDate(past, 2), new CalendarDate(coming, 0))));
        adapter.setDate(past);
        List<Date> touched = listen(adapter);
        GridView grid = new GridView(PortfolioApp.getInstance());

        View cell = adapter.getView(0, null, grid);
        press(cell.findViewById(R.id.v_touch_area));
        // The returned view is ignored. The test relies on the adapter reusing the passed cell, so
        // the second press lands on the cell rebound to the future day.
        adapter.getView(1, cell, grid);
        press(cell.findViewById(R.id.v_touch_area));

        assertEquals(Arrays.asList(past), touched);
    }

    /**
     * Collects every date passed to onDateTouched, in order; releases are ignored because these
     * tests only send presses.
     */
    private static List<Date> listen(CalendarAdapter adapter) {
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
        return touched;
    }

    private static void press(View view) {
        // Only ACTION_DOWN is sent, at (5, 5) inside the view; in the first test that alone is
        // enough for a past day to be reported.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    @Test
    public void aCellReusedForAnotherMonthsDayIsBlankAndReportsNoDate() {
        // A goal day of March 2024, then the 2nd of April on the March grid.
        Date past = GoalData.at(3, 5, 0);
        CalendarDateAdapter adapter = new CalendarDateAdapter(PortfolioApp.getInstance(), new ArrayList<>(Arrays.asList(new CalendarDate(past, 2), new CalendarDate(GoalData.at(4, 2, 0), 0))));
        adapter.setDate(past);
        List<Date> touched = listen(adapter);
        GridView grid = new GridView(PortfolioApp.getInstance());

        View cell = adapter.getView(0, null, grid);
        // Rebinding to the April day on the March grid must clear the day number and the circle
        // background left by the 5 March binding.
        adapter.getView(1, cell, grid);
        press(cell.findViewById(R.id.v_touch_area));

        assertEquals("", ((TextView) cell.findViewById(R.id.tv_day)).getText().toString());
        assertNull(cell.findViewById(R.id.v_progress_circle).getBackground());
        assertTrue(touched.isEmpty());
    }

    @Test
    public void aCountdownCellReusedForAComingOrAnotherMonthsDayNoLongerReactsToTouches() {
        // A checked day of March 2024, a March to come, and the 2nd of April on the March grid.
        Date past = GoalData.at(3, 5, 0);
        Date coming = new Date(past.getTime() + 5L * 366 * 86400000);
        CountdownCalendarAdapter adapter = new CountdownCalendarAdapter(PortfolioApp.getInstance(), new ArrayList<>(Arrays.asList(new CalendarDate(past, 2), new CalendarDate(coming, 1), new CalendarDate(GoalData.at(4, 2, 0), 0))));
        adapter.setDate(past);
        List<Date> touched = listen(adapter);
        GridView grid = new GridView(PortfolioApp.getInstance());

        View cell = adapter.getView(0, null, grid);
        // The circle is looked up once from the first binding; the later assertions check that
        // same view object after each rebinding.
        View circle = cell.findViewById(R.id.v_progress_circle);
        adapter.getView(1, cell, grid);
        press(cell.findViewById(R.id.tv_day));
        assertEquals(View.GONE, circle.getVisibility());
        assertEquals(0.6f, circle.getScaleX(), 0.001f);

        // Binding position 0 again first restores a past-day state, so the hidden circle checked
        // below comes from the April binding and not from whatever the future-day binding left
        // behind.
        adapter.getView(0, cell, grid);
        adapter.getView(2, cell, grid);
        press(cell.findViewById(R.id.tv_day));
        assertEquals("", ((TextView) cell.findViewById(R.id.tv_day)).getText().toString());
        assertEquals(View.GONE, circle.getVisibility());
        assertTrue(touched.isEmpty());
    }
}
