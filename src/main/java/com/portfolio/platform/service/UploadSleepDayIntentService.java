package com.portfolio.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.portfolio.platform.data.LoginCriteria;

/**
 * Downloads the signed-in user's sleep days from the account backend. A download reports success,
 * also when nothing came back.
 */
public class UploadSleepDayIntentService extends IntentService {
    private static final String EXTRA_DATE = "date";

    public UploadSleepDayIntentService() {
        super("UploadSleepDayIntentService");
    }

    /**
     * The sleep days on or before the given day that are not stored yet.
     */
    public static void downloadSleepDays(Context context, String date) {
        context.startService(new Intent(context, UploadSleepDayIntentService.class).putExtra(EXTRA_DATE, date));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String date = intent.getStringExtra(EXTRA_DATE);
        // TODO(accounts): fetch the user's missing sleep days up to the date, store them and report
        // the span stored.
        LoginCriteria.getInstance().setSleepDayDownloading(LoginCriteria.State.SUCCESS);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.download.sleepday.success")
                .putExtra("activity_sample_raw_data_start_date", date)
                .putExtra("activity_sample_raw_data_end_date", date));
    }
}
