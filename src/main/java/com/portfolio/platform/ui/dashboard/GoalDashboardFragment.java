/*
 * Builds the goal tab's view and reads the active goal from the goal tracking provider. With no
 * goal it shows the no-goal note. With a goal it adds today's DailyGoalFragment for that goal into
 * the page container. hasData and getData report that same goal to the caller.
 */
package com.portfolio.platform.ui.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.solrerio.AppDataManager;
import com.solrerio.DailyGoalFragment;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import java.util.Date;

/**
 * The dashboard's goal tab: today's page of the active goal, or a note that there is none.
 */
public class GoalDashboardFragment extends Fragment {
    private GoalTracking activeGoal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_goal, container, false);
        // The goal is read only here, so hasData and getData reflect the goal as it was when the
        // view was last built.
        activeGoal = AppDataManager.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
        view.findViewById(R.id.tv_no_goal).setVisibility(activeGoal == null ? View.VISIBLE : View.GONE);
        // Child fragments are kept by the child manager when the view is built again. Without this
        // check, each new view would stack one more page.
        if (activeGoal != null && getChildFragmentManager().findFragmentById(R.id.fl_goal_page) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_goal_page, DailyGoalFragment.newInstance(new Date(), activeGoal))
                    .commit();
        }
        return view;
    }

    public boolean hasData() {
        return activeGoal != null;
    }

    /**
     * The active goal, null when there is none.
     */
    public Object getData() {
        return activeGoal;
    }
}
