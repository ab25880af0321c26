package com.portfolio.platform.ui.goal;

import android.os.Bundle;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.AppDataManager;
import com.solrerio.BaseActivity;
import com.solrerio.GetActiveMappingSet;
import com.solrerio.GoalCelebrationPresenter;
import com.solrerio.UseCaseHandler;

/**
 * Hosts the goal-reached screen for the goal of extra "GOAL_ID" on the active device. It finishes
 * with result 101 (keep going) or 100 with the mapping of the goal's button (goal ended).
 */
public class GoalCelebrationHostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        GoalCelebrationFragment fragment = (GoalCelebrationFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = GoalCelebrationFragment.newInstance();
            addFragment(fragment, R.id.content);
        }
        new GoalCelebrationPresenter(fragment, getIntent().getLongExtra("GOAL_ID", -1), PortfolioApp.getInstance().getActiveDeviceSerial(),
                AppDataManager.getInstance().getGoalTrackingProvider(), UseCaseHandler.getInstance(), new GetActiveMappingSet());
    }
}
