package com.portfolio.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Downloads the signed-in user's goal tracking from the account backend.
 */
public class BackendGoalTrackingService extends IntentService {

    public BackendGoalTrackingService() {
        super("BackendGoalTrackingService");
    }

    public static void downloadGoalTracking(Context context, Bundle extras) {
        context.startService(new Intent(context, BackendGoalTrackingService.class).putExtras(extras));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // TODO(accounts): fetch the user's goals, phases and events from the account backend and
        // store them.
    }
}
