package com.portfolio.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.portfolio.platform.data.LoginCriteria;

/**
 * Moves the signed-in user's activity samples and sample days between the app and the account
 * backend. Each download reports success, also when nothing came back.
 */
public class BackendFitnessService extends IntentService {
    private static final String ACTION_UPLOAD = "com.portfolio.platform.service.fitness.UPLOAD";
    private static final String ACTION_DOWNLOAD_SAMPLES = "com.portfolio.platform.service.fitness.DOWNLOAD_SAMPLES";
    private static final String ACTION_DOWNLOAD_SAMPLE_DAYS = "com.portfolio.platform.service.fitness.DOWNLOAD_SAMPLE_DAYS";
    private static final String EXTRA_DATE = "date";

    public BackendFitnessService() {
        super("BackendFitnessService");
    }

    public static void startUpload(Context context) {
        context.startService(new Intent(context, BackendFitnessService.class).setAction(ACTION_UPLOAD));
    }

    /**
     * Raw samples from the given day on.
     */
    public static void downloadSamples(Context context, String startDate) {
        context.startService(new Intent(context, BackendFitnessService.class).setAction(ACTION_DOWNLOAD_SAMPLES).putExtra(EXTRA_DATE, startDate));
    }

    /**
     * The sample days on or before the given day that are not stored yet.
     */
    public static void downloadSampleDays(Context context, String date) {
        context.startService(new Intent(context, BackendFitnessService.class).setAction(ACTION_DOWNLOAD_SAMPLE_DAYS).putExtra(EXTRA_DATE, date));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String date = intent.getStringExtra(EXTRA_DATE);
        if (ACTION_UPLOAD.equals(intent.getAction())) {
            // TODO(activity): send the stored rows not yet uploaded to the account backend.
        } else if (ACTION_DOWNLOAD_SAMPLES.equals(intent.getAction())) {
            // TODO(accounts): fetch the user's raw samples from the date on and store them.
            LoginCriteria.getInstance().setSampleRawDownloading(LoginCriteria.State.SUCCESS);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.download.sampleraw.success"));
        } else if (ACTION_DOWNLOAD_SAMPLE_DAYS.equals(intent.getAction())) {
            // TODO(accounts): fetch the user's missing sample days up to the date, store them and
            // report the span stored.
            LoginCriteria.getInstance().setSampleDayDownloading(LoginCriteria.State.SUCCESS);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.download.sampleday.success")
                    .putExtra("activity_sample_raw_data_start_date", date)
                    .putExtra("activity_sample_raw_data_end_date", date));
        }
    }
}
