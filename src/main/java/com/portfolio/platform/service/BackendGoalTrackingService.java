package com.portfolio.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.network.manager.AccountBackend;
import com.solrerio.wearables.fsl.goaltracking.GoalPhase;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingEvent;

import java.sql.SQLException;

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
                BackendDownload.storeMissing(this, AccountBackend.KIND_GOAL_EVENTS, GoalTrackingEvent.class);
            }
        } catch (SQLException e) {
            MFLogger.e(TAG, "downloadGoalTracking - " + e);
        }
    }
}
