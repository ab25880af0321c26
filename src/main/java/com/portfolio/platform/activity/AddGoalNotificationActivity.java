/*
 * Builds one reminder row per goal, the daily step goal first and the active goal second only when
 * the provider returns one, each pre-ticked from its stored enable flag. The adapter keeps each
 * row's tick state, and save reads those states back by position, so the adapter's states must
 * line up index for index with goalNotifications. Closing leaves every preference unchanged.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.katespade.connected.R;
import com.portfolio.platform.model.GoalNotificationModel;
import com.solrerio.AppDataManager;
import com.solrerio.BaseActivity;
import com.solrerio.GoalNotificationAdapter;
import com.solrerio.PreferencesManager;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user tick which goals remind: the daily step goal and, when there is one, the active
 * goal. Save stores each row's choice in its reminder preference pair.
 */
public class AddGoalNotificationActivity extends BaseActivity {
    private GoalNotificationAdapter adapter;
    private final List<GoalNotificationModel> goalNotifications = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddGoalNotificationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goal_notification);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoalNotificationAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without saving drops any ticks changed on this screen.
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                finish();
            }
        });
        // The step row reads as ticked when its flag was never written, while the active-goal row
        // defaults to unticked; this add order fixes the indexes save relies on.
        goalNotifications.add(GoalNotificationModel.create(null, true,
                PreferencesManager.getSharedPreferences().getBoolean("keygoalnotificationstepgoalenable", true)));
        GoalTracking activeGoal = AppDataManager.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
        if (activeGoal != null) {
            goalNotifications.add(GoalNotificationModel.create(activeGoal, false,
                    PreferencesManager.getSharedPreferences().getBoolean("keygoalnotificationactivegoalenable", false)));
        }
        adapter.setGoalNotifications(goalNotifications);
    }

    private void save() {
        // states is indexed like goalNotifications because setGoalNotifications received that same
        // list; a row counts as ticked only when its state equals 1996.
        int[] states = adapter.getVisibilityStates();
        for (int i = 0; i < goalNotifications.size(); i++) {
            GoalNotificationModel model = goalNotifications.get(i);
            boolean checked = states[i] == 1996;
            // Example: the step row writes keygoalnotificationstepgoalenable and
            // keygoalnotificationstepgoalobject, the active row the matching activegoal keys.
            String prefix = model.isDailyStepGoal() ? "keygoalnotificationstepgoal" : "keygoalnotificationactivegoal";
            PreferencesManager.getInstance().setBoolean(prefix + "enable", checked);
            // An unticked row stores null as its object, so nothing is kept for that reminder.
            PreferencesManager.getInstance().setObject(prefix + "object", checked ? model : null);
        }
    }
}
