package com.portfolio.platform.data.source;

import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * The stored goals, as the goal use cases reach them.
 */
public interface GoalsDataSource {

    interface GetGoalCallback {
        void onGoalLoaded(GoalTracking goalTracking);

        void onDataNotAvailable();
    }

    interface DeleteGoalCallback {
        void onDeleteGoalFinished();
    }

    interface ResumeGoalCallback {
        void onResumeGoalFinished();
    }

    /**
     * The newest goal with that name, frequency and target, whatever its status.
     */
    void getGoal(String name, Frequency frequency, int target, GetGoalCallback callback);

    void getGoal(long goalId, GetGoalCallback callback);

    /**
     * The goal that runs now.
     */
    void getActiveGoal(GetGoalCallback callback);

    /**
     * Stores a new goal and hands it back with its id.
     */
    void saveGoal(GoalTracking goalTracking, GetGoalCallback callback);

    /**
     * Stores the goal's current values; a goal that no longer runs has its open phase closed.
     */
    void updateGoal(GoalTracking goalTracking, GetGoalCallback callback);

    /**
     * Removes the goal with its phases and events.
     */
    void deleteGoalTracking(GoalTracking goalTracking, DeleteGoalCallback callback);

    /**
     * Stores the goal, already set ACTIVE, as the goal that runs from now.
     */
    void resumeGoal(GoalTracking goalTracking, ResumeGoalCallback callback);
}
