/*
 * Hosts one goal-detail fragment in the content container and ties it to a goal-tracking
 * presenter. The presenter is built from the intent's goal id and the serial of the device that is
 * active when the screen is created.
 */
package com.portfolio.platform.activity.goal.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.ui.goal.detail.GoalDetailFragment;
import com.solrerio.BaseActivity;
import com.solrerio.GoalComponent;

/**
 * Shows a past goal (extra "GOAL_ID") with its history, for deleting or starting it again on the
 * active device.
 */
public class GoalDetailActivity extends BaseActivity {
    private static final String EXTRA_GOAL_ID = "GOAL_ID";

    public static void start(Context context, long goalId) {
        Intent intent = new Intent(context, GoalDetailActivity.class);
        intent.putExtra(EXTRA_GOAL_ID, goalId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        // After recreation the restored fragment is reused; a new one is added only when the
        // container is empty.
        GoalDetailFragment detailFragment = (GoalDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (detailFragment == null) {
            detailFragment = GoalDetailFragment.newInstance();
            addFragment(detailFragment, R.id.content);
        }
        // The presenter is built on every creation, for a new and a restored fragment alike; a
        // missing goal id arrives as -1.
        GoalComponent.buildGoalTrackingPresenter(detailFragment, getIntent().getLongExtra(EXTRA_GOAL_ID, -1),
                PortfolioApp.getInstance().getActiveDeviceSerial());
    }
}
