/*
 * Holds one goal reminder row: a goal record, whether it stands for the daily step goal, and
 * whether its notification is checked. create sets all three fields at once.
 */
package com.portfolio.platform.model;

import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * A goal reminder: the daily step goal's, or the active goal's.
 */
public class GoalNotificationModel {
    private GoalTracking goalTracking;
    private boolean dailyStepGoal;
    private boolean checkedToDoNotification;

    public static GoalNotificationModel create(GoalTracking goalTracking, boolean isDailyStepGoal, boolean checked) {
        GoalNotificationModel model = new GoalNotificationModel();
        model.goalTracking = goalTracking;
        model.dailyStepGoal = isDailyStepGoal;
        model.checkedToDoNotification = checked;
        return model;
    }

    public boolean isDailyStepGoal() {
        return dailyStepGoal;
    }

    /**
     * The goal's frequency; the step goal counts daily.
     */
    public Frequency getFrequency() {
        return goalTracking != null ? goalTracking.getFrequency() : Frequency.DAILY;
    }

    public boolean isCheckedToDoNotification() {
        return checkedToDoNotification;
    }

    public String getName() {
        // Without a goal record the name is an empty string rather than null.
        return goalTracking != null ? goalTracking.getName() : "";
    }
}
