/*
 * Downloads goals, then their phases, then their events, each into its table while skipping rows
 * whose ids are already stored; phases and events are fetched only when the goal download
 * succeeded. Around the event step it counts the active goal's events for the current period and
 * raises a flag when the new events carry that count from below the target to at least it. A
 * database error stops the run and is logged.
 */
package com.portfolio.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.network.manager.AccountBackend;
import com.solrerio.AppDataManager;
import com.solrerio.DateUtils;
import com.solrerio.DimensionHelper;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalPhase;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingEvent;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Downloads the signed-in user's goal tracking from the account backend.
 */
public class BackendGoalTrackingService extends IntentService {
    private static final String TAG = BackendGoalTrackingService.class.getSimpleName();

    public BackendGoalTrackingService() {
        super("BackendGoalTrackingService");
    }

    public static void downloadGoalTracking(Context context, Bundle extras) {
        context.startService(new Intent(context, BackendGoalTrackingService.class).putExtras(extras));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Goals keep their ids, which their phases and events refer to.
        try {
            if (BackendDownload.storeMissing(this, AccountBackend.KIND_GOALS, GoalTracking.class)) {
                BackendDownload.storeMissing(this, AccountBackend.KIND_GOAL_PHASES, GoalPhase.class);
                GoalTracking goal = AppDataManager.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
                // Counted before events are stored, so the comparison afterwards sees only what
                // this download added.
                int countBefore = countThisPeriod(goal);
                BackendDownload.storeMissing(this, AccountBackend.KIND_GOAL_EVENTS, GoalTrackingEvent.class);
                if (goal != null && countBefore < goal.getTarget() && countThisPeriod(goal) >= goal.getTarget()) {
                    DimensionHelper.setFlag(193, true);
                }
            }
        } catch (SQLException e) {
            MFLogger.e(TAG, "downloadGoalTracking - " + e);
        }
    }

    /**
     * The goal's count today, or this Sunday-to-Saturday week for a weekly goal; 0 without a goal.
     */
    private static int countThisPeriod(GoalTracking goal) {
        int count = 0;
        if (goal != null) {
            Date today = new Date();
            // A weekly goal starts at today's week hash and a daily one at today's date hash; both
            // end at today's date hash, and the strings are parsed as integers for the query.
            String from = goal.getFrequency() == Frequency.WEEKLY ? DateUtils.getWeekHash(today) : DateUtils.getDateHash(today);
            SparseArray<List<GoalTrackingEvent>> events = AppDataManager.getInstance().getGoalTrackingProvider()
                    .getGoalTrackingEvent(Integer.parseInt(from), Integer.parseInt(DateUtils.getDateHash(today)), goal.getId());
            for (int i = 0; i < events.size(); i++) {
                for (GoalTrackingEvent event : events.valueAt(i)) {
                    // Sums each event's counter, not the number of events, over every date bucket
                    // of the sparse array.
                    count += event.getCounter();
                }
            }
        }
        return count;
    }
}
