/*
 * Hosts the month pager and shows the figures for whichever month it reports. onCreateView adds a
 * MonthGoalFragment child once, with this fragment as its date listener. Each onPageDateChanged
 * call then fills the title and the three figures from the bundle's keys.
 */
package com.portfolio.platform.fragment.goal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.fragment.LazyLoadingViewPagerFragment;
import com.solrerio.MonthGoalFragment;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A daily goal's history: the month pager and the shown month's percent met, average and best
 * streak.
 */
public class MonthViewHistoryGoalFragment extends Fragment implements LazyLoadingViewPagerFragment.OnDateChangedListener {
    /**
     * Set only by newInstance and handed to the pager child.
     */
    private GoalTracking goalTracking;
    private TextView monthView;
    private TextView percentView;
    private TextView averageView;
    private TextView bestStreakView;

    public static MonthViewHistoryGoalFragment newInstance(GoalTracking goalTracking) {
        MonthViewHistoryGoalFragment fragment = new MonthViewHistoryGoalFragment();
        fragment.goalTracking = goalTracking;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month_view_history_goal, container, false);
        monthView = (TextView) view.findViewById(R.id.tv_month);
        percentView = (TextView) view.findViewById(R.id.tv_percent_goal_met);
        averageView = (TextView) view.findViewById(R.id.tv_average);
        bestStreakView = (TextView) view.findViewById(R.id.tv_best_streak);
        // After a recreation the child is already restored, so this check keeps a second pager
        // from being added.
        if (getChildFragmentManager().findFragmentById(R.id.fl_month_pager) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_month_pager, MonthGoalFragment.newInstance(this, goalTracking)).commit();
        }
        return view;
    }

    @Override
    public void onPageDateChanged(Date date, Bundle bundle) {
        // Calls that arrive before the views exist are ignored.
        if (monthView == null) {
            return;
        }
        monthView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date));
        // The percent is rounded to a whole number before formatting. The average is passed on as
        // a float for the string resource to format.
        percentView.setText(getString(R.string.goal_history_percent_met, Math.round(bundle.getFloat("monthpercentgoalmet"))));
        averageView.setText(getString(R.string.goal_history_average, bundle.getFloat("monthaveragegoals")));
        bestStreakView.setText(getString(R.string.goal_history_best_streak, bundle.getInt("monthbeststreak")));
    }
}
