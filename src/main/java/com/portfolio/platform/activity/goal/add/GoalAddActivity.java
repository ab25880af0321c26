/*
 * Runs the add-goal flow in one content container. Either a chooser page comes first and its
 * choice, through onGoalTypeSelected, opens the detail page, or a goal name in the intent opens
 * the detail page directly. goalName is the one piece of state the pages share. It is saved with
 * the instance state so that, after recreation, the restored detail fragment, found by its tag,
 * gets a fresh presenter with the same name.
 */
package com.portfolio.platform.activity.goal.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.katespade.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.GoalAddChooseFragment;
import com.solrerio.GoalAddDetailFragment;
import com.solrerio.GoalAddDetailPresenter;
import com.solrerio.GoalAddDetailPresenterModule;
import com.solrerio.GoalComponent;

/**
 * Adds a goal in two steps: the kind of goal, then its details. A given goal name skips the
 * first step. The goal is mapped onto the given device, else the active one.
 */
public class GoalAddActivity extends BaseActivity {
    private static final String EXTRA_USER_ID = "USER_ID";
    private static final String EXTRA_DEVICE_ID = "DEVICE_ID";
    private static final String EXTRA_GOAL_ID = "GOAL_ID";
    private static final String EXTRA_GOAL_NAME = "GOAL_NAME";
    private static final String EXTRA_FROM_LINK = "FROM_LINK";
    private String goalName;

    /**
     * Starts the flow without a goal name, so it opens at the chooser page.
     */
    public static void start(Context context, String userId, String deviceId, boolean fromLink) {
        Intent intent = new Intent(context, GoalAddActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_FROM_LINK, fromLink);
        context.startActivity(intent);
    }

    /**
     * With a non-empty goalName the chooser is skipped; the result goes back to the given fragment
     * under requestCode.
     */
    public static void start(Fragment fragment, String goalId, String goalName, boolean fromLink, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), GoalAddActivity.class);
        intent.putExtra(EXTRA_GOAL_ID, goalId);
        intent.putExtra(EXTRA_GOAL_NAME, goalName);
        intent.putExtra(EXTRA_FROM_LINK, fromLink);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        // Pages are added only on first creation; after recreation the fragment manager has
        // restored them, and only the presenter needs rebuilding.
        if (savedInstanceState == null) {
            String givenName = getIntent().getStringExtra(EXTRA_GOAL_NAME);
            // A null name and an empty name both count as no name.
            if (TextUtils.isEmpty(givenName)) {
                addFragment(GoalAddChooseFragment.newInstance(), R.id.content);
            } else {
                // Passing false keeps this first page off the back stack, so back leaves the
                // activity.
                showDetail(givenName, false);
            }
        } else {
            // Restored before buildPresenter, which hands goalName to the presenter.
            goalName = savedInstanceState.getString(EXTRA_GOAL_NAME);
            Fragment detailFragment = getSupportFragmentManager().findFragmentByTag(GoalAddDetailFragment.TAG);
            if (detailFragment != null) {
                buildPresenter((GoalAddDetailFragment) detailFragment);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_GOAL_NAME, goalName);
    }

    /**
     * The kind chosen in the first step: a preset's title, or 0 for a goal the user names.
     */
    public void onGoalTypeSelected(int titleRes) {
        // For example, 0 gives an empty name for the user to fill in, while a preset's string
        // resource gives its display title.
        showDetail(titleRes == 0 ? "" : getString(titleRes), true);
    }

    /**
     * goalName is set first because buildPresenter reads it, and the presenter is built before the
     * transaction is committed.
     */
    private void showDetail(String name, boolean afterChoice) {
        goalName = name;
        GoalAddDetailFragment detailFragment = GoalAddDetailFragment.newInstance();
        Bundle arguments = new Bundle();
        // The detail page gets the intent's from-link flag, or false when the extra is absent.
        arguments.putBoolean("LinkFragment_ARGUMENT_FROM_LINK", getIntent().getBooleanExtra(EXTRA_FROM_LINK, false));
        detailFragment.setArguments(arguments);
        buildPresenter(detailFragment);
        // The tag lets onCreate find this fragment again after recreation.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, detailFragment, GoalAddDetailFragment.TAG);
        if (afterChoice) {
            // The detail page goes on the back stack only when it follows the chooser, so back
            // returns to the chooser.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    private void buildPresenter(GoalAddDetailFragment detailFragment) {
        // A null device serial is passed on as an empty string.
        String deviceId = getDeviceSerialExtra(EXTRA_DEVICE_ID);
        GoalAddDetailPresenter presenter = GoalComponent.buildGoalAddDetailPresenter(this,
                new GoalAddDetailPresenterModule(detailFragment, goalName, deviceId == null ? "" : deviceId));
        presenter.setGoalName(goalName);
    }
}
