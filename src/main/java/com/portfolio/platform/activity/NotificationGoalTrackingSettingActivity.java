/*
 * Settings screen listing up to two goal reminders: a step reminder and one for the active goal
 * tracking. On each onResume and after each delete, an AsyncTask rebuilds the list in the
 * background from two shared-preference flags and the goal-tracking provider. The result then goes
 * to the adapter on the main thread. The entry count drives the empty view and the add button,
 * which turns off once both entries exist. AddGoalNotificationActivity is opened with
 * startActivity, and changes it makes appear through the reload in onResume.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solrerio.BaseActivity;
import com.solrerio.GoalNotificationDeleteAdapter;
import com.solrerio.AppDataManager;
import com.solrerio.PreferencesManager;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.katespade.connected.R;
import com.portfolio.platform.model.GoalNotificationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationGoalTrackingSettingActivity extends BaseActivity implements GoalNotificationDeleteAdapter.OnDeleteListener {
    private RecyclerView recyclerView;
    private ImageButton closeButton;
    private Button addGoalButton;
    private RelativeLayout noGoalTrackingView;

    /**
     * Built in initViews during onCreate; onPostExecute relies on it being set before any load
     * finishes.
     */
    private GoalNotificationDeleteAdapter goalAdapter = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationGoalTrackingSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_goal_tracking_setting);

        initViews();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addGoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddGoalNotificationActivity.start(view.getContext());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_notification_goal_tracking_setting));
        loadGoalNotifications();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        addGoalButton = (Button) findViewById(R.id.btn_add);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        noGoalTrackingView = (RelativeLayout) findViewById(R.id.noGoalTrackingView);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerLayoutManager);

        goalAdapter = new GoalNotificationDeleteAdapter(recyclerView, this);
        recyclerView.setAdapter(goalAdapter);


    }

    private void loadGoalNotifications() {
        new AsyncTask<Void, Void, List<GoalNotificationModel>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<GoalNotificationModel> doInBackground(Void... voids) {
                List<GoalNotificationModel> results = new ArrayList<>();

                // load state of reminder step, and active goal tracking
                boolean isReminderStep = PreferencesManager.getSharedPreferences().getBoolean("keygoalnotificationstepgoalenable", true);
                if (isReminderStep) {
                    GoalNotificationModel goalNotification = GoalNotificationModel.create(null, true, true);
                    results.add(goalNotification);
                }
                boolean isReminderGoal = PreferencesManager.getSharedPreferences().getBoolean("keygoalnotificationactivegoalenable", false);
                if (isReminderGoal) {
                    GoalTracking goalTracking = AppDataManager.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
                    // With the flag on but no active tracking, no entry is added, so the count can
                    // be 1 even when both flags are set.
                    if (goalTracking != null) {
                        GoalNotificationModel goalNotification = GoalNotificationModel.create(goalTracking, false, true);
                        results.add(goalNotification);
                    }
                }

                return results;
            }

            @Override
            protected void onPostExecute(List<GoalNotificationModel> goalNotifications) {
                super.onPostExecute(goalNotifications);

                // onPostExecute runs on the main thread, which is why the adapter and views are
                // touched only here.
                goalAdapter.setGoalNotifications(goalNotifications);

                updateEmptyState(goalNotifications.size());
            }
        }.execute();

    }

    private void updateEmptyState(int goalNotificationCount) {
        setNoGoalViewVisible(goalNotificationCount == 0);
        // Counts trace as: 0 shows the empty view and keeps add enabled; 1 hides it and keeps add
        // enabled; 2 hides it and disables add at 0.3 alpha.
        setAddGoalEnabled(goalNotificationCount != 2);
    }

    private void setAddGoalEnabled(boolean isEnabled) {
        if (!isEnabled) {
            addGoalButton.setEnabled(false);
            addGoalButton.setAlpha(0.3f);
        } else {
            addGoalButton.setEnabled(true);
            addGoalButton.setAlpha(1.0f);
        }
    }

    private void setNoGoalViewVisible(boolean isVisible) {
        if (isVisible) {
            noGoalTrackingView.setVisibility(View.VISIBLE);
        } else {
            noGoalTrackingView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDelete() {
        // Deleting reloads from preferences and the provider instead of removing the row locally,
        // so the list and button state follow what is stored.
        loadGoalNotifications();
    }
}
