package com.solrerio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.katespade.connected.R;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * Base of the screens about one stored goal (extra "GOAL_ID"): a header, a title and a
 * description, and an animation, or the halfway image when extra "HALFWAY" is set. A goal that is
 * not stored closes the screen.
 */
public abstract class GoalTrackingBaseActivity extends BaseActivity {
    protected View titleView;
    protected TextView tvTitle;
    protected TextView tvDescription;
    protected GoalTracking mGoalTracking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_tracking);
        initViews();
        initListeners();
        mGoalTracking = AppDataManager.getInstance().getGoalTrackingProvider().getGoalTracking(getIntent().getLongExtra("GOAL_ID", -1));
        if (mGoalTracking == null) {
            finish();
            return;
        }
        hideTitle();
        boolean halfway = getIntent().getBooleanExtra("HALFWAY", false);
        setGoalText(getString(halfway ? R.string.goal_celebration_halfway_title : R.string.goal_celebration_title),
                getString(R.string.goal_celebration_description));
        if (halfway) {
            showHalfwayImage();
        } else {
            startAnimation();
        }
    }

    protected void initViews() {
        titleView = findViewById(R.id.tv_goal_tracking_header);
        tvTitle = (TextView) findViewById(R.id.tv_goal_celebration_title);
        tvDescription = (TextView) findViewById(R.id.tv_goal_celebration_description);
    }

    protected void initListeners() {
        // The base has no control of its own.
    }

    protected void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    /**
     * Shows the title, and the description made from a format with two arguments.
     */
    protected abstract void setGoalText(String title, String description);

    protected abstract void startAnimation();

    protected abstract void showHalfwayImage();
}
