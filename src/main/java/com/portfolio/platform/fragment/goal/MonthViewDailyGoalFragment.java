/*
 * Builds a six-week grid of day cells for one month and the month's percent met, average and best
 * streak in a single pass. The pass runs lazily in getCalendarDates, which reads the goal's events
 * and phases from AppDataManager's goal tracking provider. Its result and the three figures are
 * cached in fields. onCreateView and each figure getter call it first, so the figures are ready
 * even when no view was built. Because the result is built once, data changed after the first call
 * does not show in this instance.
 */
package com.portfolio.platform.fragment.goal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.CalendarDate;
import com.portfolio.platform.view.GeneralCalendarView;
import com.solrerio.AppDataManager;
import com.solrerio.CalendarDateAdapter;
import com.solrerio.DateUtils;
import com.solrerio.wearables.fsl.goaltracking.GoalPhase;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One month of a daily goal: a grid of its days (2 target met, 1 counted but short, 0 nothing)
 * and the month's figures, over the month's days up to today that one of the goal's phases covers.
 */
public class MonthViewDailyGoalFragment extends Fragment {
    /**
     * Set only by newInstance. Every other method needs both this and goalTracking.
     */
    private Date date;
    private GoalTracking goalTracking;
    private List<CalendarDate> calendarDates;
    private float percentGoalMet;
    private float average;
    /**
     * Left at 0 until getCalendarDates finds a met day. It is never reset, which holds because the
     * pass runs once.
     */
    private int bestStreak;

    public static MonthViewDailyGoalFragment newInstance(Date monthStart, GoalTracking goalTracking) {
        MonthViewDailyGoalFragment fragment = new MonthViewDailyGoalFragment();
        fragment.date = monthStart;
        fragment.goalTracking = goalTracking;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month_view_daily_goal, container, false);
        CalendarDateAdapter adapter = new CalendarDateAdapter(PortfolioApp.getInstance(), null);
        adapter.setFragmentType(193);
        adapter.setDate(date);
        adapter.setTypeTwoProgressColor(getResources().getColor(R.color.Calendar_Progress_Activity_Completed));
        adapter.setTypeOneProgressColor(getResources().getColor(R.color.Calendar_Progress_Activity_Incompleted));
        ((GeneralCalendarView) view.findViewById(R.id.v_calendar)).setAdapter(adapter);
        // The dates are set after the adapter is attached to the calendar view.
        adapter.setDates(getCalendarDates());
        return view;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Called for its side effect of filling the figure fields.
     */
    public float getPercentGoalMet() {
        getCalendarDates();
        return percentGoalMet;
    }

    public float getAverage() {
        getCalendarDates();
        return average;
    }

    public int getBestStreak() {
        getCalendarDates();
        return bestStreak;
    }

    /**
     * Synchronized, so concurrent first calls still build the list only once.
     */
    private synchronized List<CalendarDate> getCalendarDates() {
        if (calendarDates != null) {
            return calendarDates;
        }
        calendarDates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTime(DateUtils.getStartOfDay(date));
        day.set(Calendar.DAY_OF_MONTH, 1);
        int month = day.get(Calendar.MONTH);
        Calendar last = (Calendar) day.clone();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Events for the whole month are fetched in one call and keyed by each day's hash parsed
        // as an int.
        SparseArray<List<GoalTrackingEvent>> events = AppDataManager.getInstance().getGoalTrackingProvider().getGoalTrackingEvent(
                Integer.parseInt(DateUtils.getDateHash(day.getTime())), Integer.parseInt(DateUtils.getDateHash(last.getTime())), goalTracking.getId());
        List<GoalPhase> phases = AppDataManager.getInstance().getGoalTrackingProvider().getGoalPhases(goalTracking.getId());
        Date today = new Date();
        int countedDays = 0;
        int metDays = 0;
        int total = 0;
        int streak = 0;
        Calendar cell = (Calendar) day.clone();
        // Steps back to the Sunday of the first week. If the 1st falls on a Wednesday (4), the
        // cell starts 3 days earlier.
        cell.add(Calendar.DAY_OF_MONTH, 1 - cell.get(Calendar.DAY_OF_WEEK));
        // 42 cells, six weeks of seven days, cover any month however its first day falls.
        for (int i = 0; i < 42; i++) {
            int type = 0;
            // The cell sits at the start of its day, so today still counts. Days of other months,
            // future days and days no phase covers are not counted.
            boolean counted = cell.get(Calendar.MONTH) == month && !cell.getTime().after(today) && isInPhase(cell, phases);
            if (counted) {
                int count = 0;
                List<GoalTrackingEvent> dayEvents = events.get(Integer.parseInt(DateUtils.getDateHash(cell.getTime())));
                if (dayEvents != null) {
                    for (GoalTrackingEvent event : dayEvents) {
                        count += event.getCounter();
                    }
                }
                countedDays++;
                total += count;
                // Requiring a count above 0 keeps a target of 0 from marking empty days as met.
                if (count >= goalTracking.getTarget() && count > 0) {
                    type = 2;
                    metDays++;
                    streak++;
                    bestStreak = Math.max(bestStreak, streak);
                } else {
                    type = count > 0 ? 1 : 0;
                    streak = 0;
                }
            } else {
                // An uncounted cell, such as a future day, also breaks the streak.
                streak = 0;
            }
            calendarDates.add(new CalendarDate(cell.getTime(), type));
            cell.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Rounded to a whole percent: 7 met of 9 counted days gives 77.8, stored as 78.
        percentGoalMet = countedDays == 0 ? 0 : Math.round(metDays * 100f / countedDays);
        // The mean over counted days, so a total of 45 over 9 counted days gives 5.0.
        average = countedDays == 0 ? 0 : (float) total / countedDays;
        return calendarDates;
    }

    /**
     * Whether a phase runs during some part of the day; an open phase runs to now.
     */
    private static boolean isInPhase(Calendar day, List<GoalPhase> phases) {
        long start = day.getTimeInMillis();
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        for (GoalPhase phase : phases) {
            // An end date of 0 marks a phase that is still open.
            long end = phase.getEndDate() == 0 ? System.currentTimeMillis() : phase.getEndDate();
            // The phase overlaps the day if it starts before the next day begins and ends at or
            // after this day's start.
            if (phase.getStartDate() < next.getTimeInMillis() && end >= start) {
                return true;
            }
        }
        return false;
    }
}
