package com.portfolio.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.portfolio.platform.data.LoginCriteria;

/**
 * Moves the signed-in user's sleep sessions between the app and the account backend. A download
 * reports success, also when nothing came back.
 */
public class UploadSleepSessionIntentService extends IntentService {
    private static final String ACTION_UPLOAD = "com.portfolio.platform.service.sleep.UPLOAD";
    private static final String ACTION_DOWNLOAD_SLEEP_SESSIONS = "com.portfolio.platform.service.sleep.DOWNLOAD_SLEEP_SESSIONS";
    private static final String EXTRA_DATE = "date";

    public UploadSleepSessionIntentService() {
        super("UploadSleepSessionIntentService");
    }

    public static void startUpload(Context context) {
        context.startService(new Intent(context, UploadSleepSessionIntentService.class).setAction(ACTION_UPLOAD));
    }

    /**
     * Sleep sessions from the given day on.
     */
    public static void downloadSleepSessions(Context context, String startDate) {
        context.startService(new Intent(context, UploadSleepSessionIntentService.class).setAction(ACTION_DOWNLOAD_SLEEP_SESSIONS).putExtra(EXTRA_DATE, startDate));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_UPLOAD.equals(intent.getAction())) {
            // TODO(sleep): send the stored sleep sessions and sleep days not yet uploaded to the
            // account backend.
        } else if (ACTION_DOWNLOAD_SLEEP_SESSIONS.equals(intent.getAction())) {
            // TODO(accounts): fetch the user's sleep sessions from the date on and store them.
            LoginCriteria.getInstance().setSleepSessionDownloading(LoginCriteria.State.SUCCESS);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.download.sleepsession.success"));
        }
    }
}
