/*
 * Charts one month of a goal as weekly bars, each holding the sum of event counters for one
 * Sunday-to-Saturday week. onCreateView builds the view once, restoring the goal and month from
 * saved state if needed, and starts loadWeeklyData. Its AsyncTask counts events per week on a
 * background thread and hands the bars to the chart on the main thread. onPause and onStop cancel
 * that task, and onResume restarts a cancelled one. Touching a bar broadcasts the days of its week
 * that had events together with the bar value; releasing it broadcasts a touch-up intent.
 */
package com.solrerio;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingEvent;
import com.katespade.connected.R;
import com.misfit.chart.lib.WeeklyGoalBarChart;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.chart.ModifiedWeeklyGoalBarChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeeklyGoalFragment extends Fragment implements WeeklyGoalBarChart.OnBarClickListener {
    private ModifiedWeeklyGoalBarChart weeklyChart;
    /**
     * Any moment within the month to chart; it is saved as milliseconds and sets both the bar
     * count and the starting week.
     */
    private Calendar calendar;
    /**
     * The latest load task; each loadWeeklyData call replaces it, and the lifecycle methods below
     * check and cancel only this one.
     */
    private AsyncTask<GoalTracking, Void, Void> loadTask;
    private GoalTracking goalTracking;
    private View rootView;

    /**
     * The goal and calendar live in fields rather than arguments, so onCreateView restores them
     * from the saved goalId and date.
     */
    public static WeeklyGoalFragment newInstance(GoalTracking goalTracking, Calendar calendar) {
        WeeklyGoalFragment weeklyGoalFragment = new WeeklyGoalFragment();
        weeklyGoalFragment.calendar = calendar;
        weeklyGoalFragment.goalTracking = goalTracking;
        return weeklyGoalFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused. Because the fragment is retained, the data load
        // starts here only on the first onCreateView; onResume restarts one a pause cancelled.
        if (rootView == null) {
            if (savedInstanceState != null) {
                if (goalTracking == null) {
                    long goalTrackingId = savedInstanceState.getLong("goalId", -1);
                    goalTracking = AppDataManager.getInstance().getGoalTrackingProvider().getGoalTracking(goalTrackingId);
                }
                // A missing date reads as 0, which leaves calendar as it was.
                long to = savedInstanceState.getLong("date", 0);
                if (to != 0) {
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(to);
                }
            }
            rootView = inflater.inflate(R.layout.fragment_month_view_weekly_goal, container, false);
            weeklyChart = (ModifiedWeeklyGoalBarChart) rootView.findViewById(R.id.wgbc_chart);
            weeklyChart.setOnBarClickListener(this);
            weeklyChart.setThisMonthCalendar(calendar);
            loadWeeklyData();
            setRetainInstance(true);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (goalTracking != null) {
            outState.putLong("goalId", goalTracking.getId());
        }
        // Unlike goalId, the date is written without a null check, so calendar must be set by this
        // point.
        outState.putLong("date", calendar.getTimeInMillis());
        super.onSaveInstanceState(outState);
    }

    private void loadWeeklyData() {
        loadTask = new AsyncTask<GoalTracking, Void, Void>() {
            // Each new task starts with an empty list, so a restarted load never adds to bars from
            // a cancelled one.
            private List<WeeklyGoalBar> weekBars = new ArrayList<>();
            // Set in onPreExecute on the main thread before doInBackground reads it on the worker
            // thread.
            private int barCount;

            // Runs on the background thread through doInBackground; with no parameter it builds no
            // bars.
            protected Void loadWeekData(GoalTracking... params) {
                if (params.length > 0) {
                    GoalTracking goalTracking = params[0];
                    // Week hashes of the goal's phase weeks; a week found at index k is numbered
                    // k+1, and weeks outside every phase get -1.
                    List<String> dates = GoalPhaseUtils.getPhaseWeekDates(AppDataManager.getInstance().getGoalTrackingProvider().getGoalPhases(goalTracking.getId()));
                    Calendar start = (Calendar) calendar.clone();
                    start.setFirstDayOfWeek(Calendar.SUNDAY);
                    // First day of the month, then the Sunday that starts its week (the clones
                    // below keep Sunday-first weeks). The starting week can therefore begin in the
                    // previous month.
                    start.set(Calendar.DATE, 1);
                    // getTime() makes the calendar recompute its fields before the next set()
                    start.getTime();
                    start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
                    // For a month whose 1st is a Wednesday, start lands on the Sunday three days
                    // earlier. Bar 0 then spans that Sunday to Saturday the 4th, and bar 1 spans
                    // the 5th to the 11th.
                    for (int i = 0; i < barCount; i++) {
                        Calendar weekCalendar = (Calendar) start.clone();
                        weekCalendar.add(Calendar.WEEK_OF_YEAR, i);
                        weekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        Date from = weekCalendar.getTime();
                        weekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                        Date to = weekCalendar.getTime();
                        Log.d("tag", "------------------ w=" + from + ", to=" + to);
                        int countValue = countEventsBetween(from, to);
                        int weekNumber = -1;
                        String datehash = DateUtils.getWeekHash(from);
                        if (dates.contains(datehash)) {
                            weekNumber = dates.indexOf(datehash);
                            weekNumber++;
                        }
                        // The stored timestamp is the week's Saturday, because weekCalendar was
                        // last set to SATURDAY; onBarTouchDown moves it back to the Sunday.
                        weekBars.add(new WeeklyGoalBar(countValue, weekCalendar.getTimeInMillis(), weekNumber));
                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                barCount = ModifiedWeeklyGoalBarChart.getWeekCount(calendar);
            }

            @Override
            protected Void doInBackground(GoalTracking... objects) {
                return loadWeekData(objects);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread, and AsyncTask skips it for a cancelled task, so a
                // cancelled load leaves the chart untouched.
                updateChart(aVoid);
            }


            protected void updateChart(Void... params) {
                // Uses the fragment's goalTracking, not the task parameter; without a goal only
                // the bars are set.
                if (goalTracking != null) {
                    weeklyChart.setGoalValue(goalTracking.getTarget());
                    weeklyChart.setGoalLineText(String.format(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.goal_tracking_weekly_frequency), goalTracking.getTarget()));
                }
                weeklyChart.setBars(weekBars);
            }

        };
        loadTask.execute(goalTracking);
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) interrupts the background thread. onResume starts the load again, because
        // a retained rootView is reused without a new load.
        if (!loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the task as onPause does, unless it is already marked cancelled.
        if (!loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    /**
     * Turns both dates into integers through their date hashes, asks the provider for the goal's
     * events in that range, and adds every event's counter across all entries; no events gives 0.
     * parseInt throws if a hash is not numeric.
     */
    private int countEventsBetween(Date from, Date to) {
        int fromInt = Integer.parseInt(DateUtils.getDateHash(from));
        int toInt = Integer.parseInt(DateUtils.getDateHash(to));
        int sum;
        int total = 0;
        SparseArray<List<GoalTrackingEvent>> events =
                AppDataManager.getInstance().getGoalTrackingProvider().getGoalTrackingEvent(fromInt, toInt, goalTracking.getId());
        for (int i = 0, size = events.size(); i < size; i++) {
            sum = 0;
            List<GoalTrackingEvent> itemEvents = events.valueAt(i);
            for (GoalTrackingEvent event : itemEvents) {
                sum += event.getCounter();
            }
            total += sum;
        }
        return total;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a cancelled task triggers a reload.
        if (loadTask.isCancelled()) {
            loadWeeklyData();
        }
    }

    /**
     * Looks up the touched bar and recomputes its week with Locale.US, where the week starts on
     * Sunday: the stored Saturday moves back to Sunday, and six days on gives Saturday again.
     * Events are read on the calling thread.
     */
    @Override
    public void onBarTouchDown(int which, float x, float y) {
        Intent intent;
        ArrayList<Integer> daysOfWeek = new ArrayList<>();
        WeeklyGoalBar barEntry = weeklyChart.getBar(which);
        // If no bar exists at the index, the broadcast still goes out with an empty day list and
        // value -1.
        int goalValue = -1;
        if (barEntry != null) {
            goalValue = barEntry.getValue();
            long date = barEntry.getTimestamp();
            Calendar weekStart = Calendar.getInstance(Locale.US);
            weekStart.setTimeInMillis(date);
            weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
            Date from = weekStart.getTime();
            weekStart.add(Calendar.DAY_OF_MONTH, 6);
            Date to = weekStart.getTime();
            int fromInt = Integer.parseInt(DateUtils.getDateHash(from));
            int toInt = Integer.parseInt(DateUtils.getDateHash(to));
            SparseArray<List<GoalTrackingEvent>> events = AppDataManager.getInstance().getGoalTrackingProvider().getGoalTrackingEvent(fromInt, toInt, goalTracking.getId());
            int sz = events.size();
            // Collect the days of the week that have at least one event
            for (int i = 0; i < sz; i++) {
                int currentDayValue = 0;
                for (GoalTrackingEvent event : events.valueAt(i)) {
                    currentDayValue += event.getCounter();
                }
                // Only days whose counter total is positive are listed, by their SparseArray keys,
                // which are then sorted ascending.
                if (currentDayValue > 0) {
                    daysOfWeek.add(events.keyAt(i));
                }
            }
            Collections.sort(daysOfWeek);
        }
        intent = new Intent("weekly_goal_chart_touch_down");
        intent.putIntegerArrayListExtra("week_days", daysOfWeek);
        intent.putExtra("week_value", goalValue);
        // Sent through the activity as a global broadcast, unlike the local broadcast in
        // DailyGoalFragment.
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onBarTouchMove(int which, float x, float y) {

    }

    @Override
    public void onBarTouchUp(int which) {
        // The touch-up intent carries no extras.
        Intent intent = new Intent("weekly_goal_chart_touch_up");
        getActivity().sendBroadcast(intent);
    }

}
