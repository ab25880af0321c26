/*
 * Shows a goal's history as a pager of month pages. loadMonths turns the goal's phases into sorted
 * month starts; the adapter reads these for its page count and for the month each
 * WeeklyGoalFragment gets. The month title follows the selected page. A receiver registered from
 * onResume to onPause fills in the week line from chart touch broadcasts. newInstance sets
 * goalTracking directly, and onCreateView needs it already set.
 */
package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.katespade.connected.R;
import com.solrerio.wearables.fsl.goaltracking.GoalPhase;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A weekly goal's history: one page of week bars per month the goal's phases cover, oldest first,
 * opening on the newest. Holding a bar shows that week's count and its days with counts.
 */
public class WeeklyHistoryGoalFragment extends Fragment {
    private GoalTracking goalTracking;
    private final List<Calendar> months = new ArrayList<>();
    private TextView monthView;
    private TextView weekValueView;
    /**
     * Touch-down shows week_value with the size of week_days, or 0 when that list is missing. A
     * missing or negative value, read as -1, clears the line, and so does touch-up, the only other
     * action registered.
     */
    private final BroadcastReceiver touchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("weekly_goal_chart_touch_down".equals(intent.getAction())) {
                int value = intent.getIntExtra("week_value", -1);
                List<Integer> days = intent.getIntegerArrayListExtra("week_days");
                weekValueView.setText(value < 0 ? "" : getString(R.string.goal_history_week_value, value, days == null ? 0 : days.size()));
            } else {
                weekValueView.setText("");
            }
        }
    };

    public static WeeklyHistoryGoalFragment newInstance(GoalTracking goalTracking) {
        WeeklyHistoryGoalFragment fragment = new WeeklyHistoryGoalFragment();
        fragment.goalTracking = goalTracking;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_history_goal, container, false);
        monthView = (TextView) view.findViewById(R.id.tv_month);
        weekValueView = (TextView) view.findViewById(R.id.tv_week_value);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        loadMonths();
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its own clone, so a child that changes its Calendar leaves the
                // stored month alone.
                return WeeklyGoalFragment.newInstance(goalTracking, (Calendar) months.get(position).clone());
            }

            @Override
            public int getCount() {
                return months.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showMonth(position);
            }
        });
        // Opens on the last page, which is the newest month after sorting. The title is set here
        // directly, and the guard keeps months.get(-1) from running when there are no months.
        if (!months.isEmpty()) {
            viewPager.setCurrentItem(months.size() - 1, false);
            showMonth(months.size() - 1);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("weekly_goal_chart_touch_down");
        filter.addAction("weekly_goal_chart_touch_up");
        // Registered on the activity rather than with LocalBroadcastManager, so it hears only
        // broadcasts sent through a Context.
        getActivity().registerReceiver(touchReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(touchReceiver);
    }

    private void showMonth(int position) {
        monthView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(months.get(position).getTime()));
    }

    /**
     * The first day of every month a phase covers, oldest first; an open phase runs to today.
     */
    private void loadMonths() {
        // Cleared first because every onCreateView calls this; without it the months would pile
        // up.
        months.clear();
        List<GoalPhase> phases = AppDataManager.getInstance().getGoalTrackingProvider().getGoalPhases(goalTracking.getId());
        List<String> hashes = new ArrayList<>();
        for (GoalPhase phase : phases) {
            Calendar month = Calendar.getInstance();
            // Moved to midnight on the first of the start month: a phase starting on the 17th at
            // 14:00 begins its walk on the 1st at 00:00.
            month.setTimeInMillis(phase.getStartDate());
            month.set(Calendar.DAY_OF_MONTH, 1);
            month = DateUtils.startOfDay(month);
            long end = phase.getEndDate() == 0 ? System.currentTimeMillis() : phase.getEndDate();
            // The walk includes the end month: a phase from mid-March to early May adds March,
            // April and May.
            while (month.getTimeInMillis() <= end) {
                String hash = DateUtils.getDateHash(month.getTime());
                // Months shared by overlapping phases are kept once, matched by the hash of the
                // month's first day.
                if (!hashes.contains(hash)) {
                    hashes.add(hash);
                    months.add((Calendar) month.clone());
                }
                month.add(Calendar.MONTH, 1);
            }
        }
        // Phases can come in any order, so sorting by time puts the newest month last, where the
        // pager opens.
        Collections.sort(months);
    }
}
