/*
 * Handles one download per intent on the IntentService worker thread: it fetches sleep days
 * through BackendDownload, stores each day on or before the requested date whose id is not yet
 * stored, marks the sleep views pending, and records FAILED or SUCCESS in LoginCriteria. A null
 * list or a database error records FAILED and sends no broadcast.
 */
package com.portfolio.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.j256.ormlite.dao.Dao;
import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.network.manager.AccountBackend;
import com.portfolio.platform.data.LoginCriteria;
import com.portfolio.platform.enums.LastUpdatedType;
import com.solrerio.LastUpdatedManager;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import java.sql.SQLException;
import java.util.List;

/**
 * Downloads the signed-in user's sleep days from the account backend. A download reports success,
 * also when nothing came back, and the span of the days it stored (the date itself when none).
 */
public class UploadSleepDayIntentService extends IntentService {
    private static final String TAG = UploadSleepDayIntentService.class.getSimpleName();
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
        List<MFSleepDay> days = BackendDownload.download(this, AccountBackend.KIND_SLEEP_DAYS, MFSleepDay.class);
        // Null means nobody is signed in or the backend is unavailable; an empty list still ends
        // in SUCCESS.
        if (days == null) {
            LoginCriteria.getInstance().setSleepDayDownloading(LoginCriteria.State.FAILED);
            return;
        }
        // Day strings are "yyyy-MM-dd", so they compare as the days do.
        String firstStored = null;
        String lastStored = null;
        try {
            Dao<MFSleepDay, Object> table = BackendDownload.table(MFSleepDay.class);
            for (MFSleepDay day : days) {
                // The day's date string is its table id, so idExists is the duplicate check; a day
                // equal to the limit compares as 0 and is kept.
                if (day.getDate().compareTo(date) > 0 || table.idExists(day.getDate())) {
                    continue;
                }
                table.create(day);
                // Day, week and month views are all marked for refresh whenever a day is stored.
                LastUpdatedManager.getInstance().setPending(LastUpdatedType.SLEEP_DAY, LastUpdatedType.SLEEP_WEEK, LastUpdatedType.SLEEP_MONTH);
                // Keeps the smallest and largest stored day strings, which by their format are the
                // earliest and latest days.
                firstStored = firstStored == null || day.getDate().compareTo(firstStored) < 0 ? day.getDate() : firstStored;
                lastStored = lastStored == null || day.getDate().compareTo(lastStored) > 0 ? day.getDate() : lastStored;
            }
        } catch (SQLException e) {
            MFLogger.e(TAG, "downloadSleepDays - " + e);
            // Rows stored before the error stay in the table, and the next run skips them by id.
            LoginCriteria.getInstance().setSleepDayDownloading(LoginCriteria.State.FAILED);
            return;
        }
        LoginCriteria.getInstance().setSleepDayDownloading(LoginCriteria.State.SUCCESS);
        // The extras reuse the activity sample key names and fall back to the requested date when
        // nothing was stored.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.download.sleepday.success")
                .putExtra("activity_sample_raw_data_start_date", firstStored == null ? date : firstStored)
                .putExtra("activity_sample_raw_data_end_date", lastStored == null ? date : lastStored));
    }
}
