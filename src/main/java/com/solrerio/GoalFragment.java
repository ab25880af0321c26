/*
 * Lays out a goal page with its name, a count-over-target text and a date range. A subclass
 * supplies the animation, the range format and the goal-reached effect. The period comes from
 * date: a single day, or for a WEEKLY goal the Sunday-to-Saturday US week holding it. refreshViews
 * sums the counters of the provider's events over that period by date hash, and runs again on
 * resume and after each page move. It does nothing before the view exists or while there is no
 * goal.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.katespade.connected.R;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of a goal's day page: the goal's name and count for the period (day, or Sunday-to-Saturday
 * week for a weekly goal) holding date, with buttons that page to the previous and next period.
 */
public abstract class GoalFragment extends Fragment {
    /**
     * Any moment in the shown period. Paging moves it by whole days or weeks, and the period
     * bounds are worked out from it each time.
     */
    protected Date date;
    protected GoalTracking goalTracking;
    /**
     * The count the progress is measured against; a value of zero or less makes the percent 0.
     */
    protected int goalTarget;
    protected boolean animationDisabled;
    protected View infoView;
    protected View detailView;
    private TextView nameView;
    private TextView progressView;
    private TextView rangeView;

    protected abstract void updateAnimation(boolean animated);

    protected abstract String formatRange(long start, long end);

    protected abstract void showGoalReachedAnimation();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the container attaches the view this
        // method returns.
        View view = inflater.inflate(R.layout.fragment_goal_day, container, false);
        infoView = view.findViewById(R.id.ll_goal_info);
        detailView = view.findViewById(R.id.ll_goal_detail);
        nameView = (TextView) view.findViewById(R.id.tv_goal_name);
        progressView = (TextView) view.findViewById(R.id.tv_goal_progress);
        rangeView = (TextView) view.findViewById(R.id.tv_goal_range);
        view.findViewById(R.id.iv_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPreviousPage();
            }
        });
        view.findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextPage();
            }
        });
        return view;
    }

    /**
     * Shown again on every return, with the counts stored meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }

    protected void onPreviousPage() {
        movePeriod(-1);
    }

    /**
     * Pages forward, but not past the period holding today.
     */
    protected void onNextPage() {
        Calendar next = Calendar.getInstance();
        next.setTime(date);
        next.add(isWeekly() ? Calendar.WEEK_OF_YEAR : Calendar.DAY_OF_YEAR, 1);
        // next is compared with the end of the period holding today. For a weekly goal, moving
        // forward from last week lands in this week and is allowed; moving forward from this week
        // lands past Saturday's end and is refused.
        if (!next.getTime().after(periodEnd(new Date()))) {
            movePeriod(1);
        }
    }

    /**
     * The move uses calendar units, so month and year boundaries roll over: a daily goal on 31
     * December moves +1 to 1 January.
     */
    private void movePeriod(int delta) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(isWeekly() ? Calendar.WEEK_OF_YEAR : Calendar.DAY_OF_YEAR, delta);
        date = calendar.getTime();
        refreshViews();
    }

    /**
     * 100 times the goal's count in the period holding date, over the target.
     */
    protected float getProgressPercent() {
        if (goalTracking == null || goalTarget <= 0) {
            return 0;
        }
        // For example, a count of 3 against a target of 8 gives 37.5.
        return getCount() * 100f / goalTarget;
    }

    /**
     * The goal's count in the period holding date.
     */
    private int getCount() {
        // The bounds are the date hashes of the period's first and last day, parsed as ints. Every
        // counter in every list of the returned SparseArray is added up.
        int fromHash = Integer.parseInt(DateUtils.getDateHash(periodStart(date)));
        int toHash = Integer.parseInt(DateUtils.getDateHash(periodEnd(date)));
        SparseArray<List<GoalTrackingEvent>> events = AppDataManager.getInstance().getGoalTrackingProvider().getGoalTrackingEvent(fromHash, toHash, goalTracking.getId());
        int count = 0;
        for (int i = 0; i < events.size(); i++) {
            for (GoalTrackingEvent event : events.valueAt(i)) {
                count += event.getCounter();
            }
        }
        return count;
    }

    protected boolean isGoalReached(int percent, Date date) {
        // Reached at 100 percent or above, so 8 of 8 counts as reached.
        return percent >= 100;
    }

    /**
     * Shows the goal's texts for the current period, then the animation.
     */
    protected void refreshViews() {
        // nameView is null before onCreateView, so an early refresh does nothing; onResume runs it
        // again once the view exists.
        if (nameView == null || goalTracking == null) {
            return;
        }
        nameView.setText(goalTracking.getName());
        progressView.setText(getCount() + "/" + goalTarget);
        rangeView.setText(formatRange(periodStart(date).getTime(), periodEnd(date).getTime()));
        updateAnimation(true);
    }

    private boolean isWeekly() {
        // With no goal, the period is treated as a single day.
        return goalTracking != null && goalTracking.getFrequency() == Frequency.WEEKLY;
    }

    private Date periodStart(Date day) {
        // With Locale.US the week starts on Sunday. Setting DAY_OF_WEEK to SUNDAY therefore moves
        // back to the week's start: Wednesday the 10th becomes Sunday the 7th.
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(DateUtils.getStartOfDay(day));
        if (isWeekly()) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        }
        return calendar.getTime();
    }

    private Date periodEnd(Date day) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        // The end of the day is set first, so Saturday the 13th keeps the end-of-day time and the
        // whole last day is inside the range.
        calendar.setTime(DateUtils.getEndOfDay(day));
        if (isWeekly()) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        }
        return calendar.getTime();
    }
}
