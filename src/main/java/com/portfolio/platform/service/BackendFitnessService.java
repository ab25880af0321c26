/*
 * Runs fitness sync jobs one intent at a time on the IntentService worker thread. The static
 * starters build an intent with an action and, for downloads, a date, and onHandleIntent routes it
 * to upload, downloadSamples or downloadSampleDays. Uploads keep the highest sampleRaw id sent in
 * shared preferences, so each run sends only newer rows. Downloads go through BackendDownload,
 * skip rows already stored, record FAILED or SUCCESS in LoginCriteria and broadcast locally on
 * success; parse and database errors during a download are logged and recorded as FAILED.
 */
package com.portfolio.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.network.manager.AccountBackend;
import com.portfolio.platform.data.LoginCriteria;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.helper.FitnessHelper;
import com.solrerio.DateUtils;
import com.solrerio.LastUpdatedManager;
import com.solrerio.PreferencesManager;
import com.solrerio.wearables.fsl.fitness.SampleDay;
import com.solrerio.wearables.fsl.fitness.SampleRaw;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves the signed-in user's activity samples and sample days between the app and the account
 * backend. Each download reports success, also when nothing came back.
 */
public class BackendFitnessService extends IntentService {
    private static final String TAG = BackendFitnessService.class.getSimpleName();
    private static final String ACTION_UPLOAD = "com.portfolio.platform.service.fitness.UPLOAD";
    private static final String ACTION_DOWNLOAD_SAMPLES = "com.portfolio.platform.service.fitness.DOWNLOAD_SAMPLES";
    private static final String ACTION_DOWNLOAD_SAMPLE_DAYS = "com.portfolio.platform.service.fitness.DOWNLOAD_SAMPLE_DAYS";
    private static final String EXTRA_DATE = "date";
    /**
     * Preference key for the highest sampleRaw id already uploaded; the default 0 makes the first
     * upload cover every row with a positive id.
     */
    private static final String KEY_UPLOADED_SAMPLE_ID = "uploadedSampleId";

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
        // Read before dispatch; the upload intent carries no date, so the value is null there and
        // goes unused.
        String date = intent.getStringExtra(EXTRA_DATE);
        if (ACTION_UPLOAD.equals(intent.getAction())) {
            try {
                upload();
            } catch (SQLException e) {
                MFLogger.e(TAG, "upload - " + e);
            }
        } else if (ACTION_DOWNLOAD_SAMPLES.equals(intent.getAction())) {
            try {
                downloadSamples(date);
            } catch (ParseException | SQLException e) {
                MFLogger.e(TAG, "downloadSamples - " + e);
                // A parse or database error leaves the download before it records SUCCESS, so
                // failure is recorded here instead; the sample-day branch below does the same.
                LoginCriteria.getInstance().setSampleRawDownloading(LoginCriteria.State.FAILED);
            }
        } else if (ACTION_DOWNLOAD_SAMPLE_DAYS.equals(intent.getAction())) {
            try {
                downloadSampleDays(date);
            } catch (ParseException | SQLException e) {
                MFLogger.e(TAG, "downloadSampleDays - " + e);
                LoginCriteria.getInstance().setSampleDayDownloading(LoginCriteria.State.FAILED);
            }
        }
    }

    /**
     * Sends the samples stored since the last upload, keyed by start time, and the days they fall
     * in, keyed by date. What a failed upload did not send goes with the next one.
     */
    private void upload() throws SQLException {
        Dao<SampleRaw, Object> table = BackendDownload.table(SampleRaw.class);
        long uploaded = PreferencesManager.getSharedPreferences().getLong(KEY_UPLOADED_SAMPLE_ID, 0);
        // Upper bound taken before the query, so rows inserted while the upload runs lie past it
        // and wait for the next run instead of being marked sent unseen.
        long last = table.queryRawValue("SELECT MAX(id) FROM sampleRaw");
        Map<String, SampleRaw> samples = new LinkedHashMap<>();
        Map<String, SampleDay> days = new LinkedHashMap<>();
        // Selects ids in the range (uploaded, last]; with uploaded 40 and last 55, ids 41 to 55
        // are read.
        for (SampleRaw sample : table.queryBuilder().where().gt("id", new SelectArg(uploaded)).and().le("id", new SelectArg(last)).query()) {
            // Keyed by start time, so samples sharing a start time leave only the one read last in
            // the map.
            samples.put(String.valueOf(sample.getStartTime()), sample);
            Calendar from = Calendar.getInstance();
            // The range runs from the start of the local day containing the sample to the start of
            // the next day.
            from.setTime(DateUtils.getStartOfDay(new Date(sample.getStartTime())));
            Calendar to = (Calendar) from.clone();
            to.add(Calendar.DAY_OF_YEAR, 1);
            for (SampleDay day : FitnessHelper.getInstance().getSampleDays(from, to)) {
                // Every day the helper returns goes under the same date key, so only the one read
                // last stays, and further samples of that day refill the same entry.
                days.put(DateUtils.formatDate(from.getTime()), day);
            }
        }
        // Days are sent only after the samples succeed, and the mark moves only when both do; if
        // the days fail, the samples go out again next time.
        if (!samples.isEmpty() && BackendDownload.upload(this, AccountBackend.KIND_SAMPLES, samples)
                && BackendDownload.upload(this, AccountBackend.KIND_SAMPLE_DAYS, days)) {
            PreferencesManager.getInstance().setLong(KEY_UPLOADED_SAMPLE_ID, last);
        }
    }

    /**
     * Stores the samples from the start of the day on that are not stored yet (one per start
     * time). No success is reported while the backend is unavailable.
     */
    private void downloadSamples(String startDate) throws ParseException, SQLException {
        List<SampleRaw> samples = BackendDownload.download(this, AccountBackend.KIND_SAMPLES, SampleRaw.class);
        if (samples == null) {
            // Null means nobody is signed in or the backend is unavailable; an empty list is not
            // null and goes on to SUCCESS.
            LoginCriteria.getInstance().setSampleRawDownloading(LoginCriteria.State.FAILED);
            return;
        }
        long from = DateUtils.parseDate(startDate).getTime();
        Dao<SampleRaw, Object> table = BackendDownload.table(SampleRaw.class);
        for (SampleRaw sample : samples) {
            // The duplicate check uses start time, the key the upload uses, so a sample sent and
            // downloaded back is not stored twice; the query runs only for samples inside the
            // window.
            if (sample.getStartTime() >= from && table.queryForEq("startTime", new SelectArg(sample.getStartTime())).isEmpty()) {
                table.create(sample);
                LastUpdatedManager.getInstance().setPending(LastUpdatedType.ACTIVITY_DAY_DETAILS);
            }
        }
        LoginCriteria.getInstance().setSampleRawDownloading(LoginCriteria.State.SUCCESS);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.download.sampleraw.success"));
    }

    /**
     * Stores the days on or before the date that are not stored yet and reports the span stored
     * (the date itself when none was).
     */
    private void downloadSampleDays(String date) throws ParseException, SQLException {
        List<SampleDay> days = BackendDownload.download(this, AccountBackend.KIND_SAMPLE_DAYS, SampleDay.class);
        if (days == null) {
            LoginCriteria.getInstance().setSampleDayDownloading(LoginCriteria.State.FAILED);
            return;
        }
        Date last = DateUtils.parseDate(date);
        Date firstStored = null;
        Date lastStored = null;
        Dao<SampleDay, Object> table = BackendDownload.table(SampleDay.class);
        for (SampleDay day : days) {
            // The row's month is taken as one-based, so 3 becomes calendar index 2, March; the
            // resulting time is local midnight.
            Date dayDate = new GregorianCalendar(day.getYear(), day.getMonth() - 1, day.getDay()).getTime();
            // Stored rows are matched on year, month and day together, so a day is stored at most
            // once, also when the list repeats it.
            Map<String, Object> key = new HashMap<>();
            key.put("year", day.getYear());
            key.put("month", day.getMonth());
            key.put("day", day.getDay());
            // after(last) keeps a day equal to the limit; the existence query runs only for days
            // not past it.
            if (dayDate.after(last) || !table.queryForFieldValuesArgs(key).isEmpty()) {
                continue;
            }
            table.create(day);
            LastUpdatedManager.getInstance().setPending(LastUpdatedManager.ACTIVITY);
            // Tracks the earliest and latest day actually stored, so storing the 5th, 2nd and 9th
            // reports the 2nd to the 9th.
            firstStored = firstStored == null || dayDate.before(firstStored) ? dayDate : firstStored;
            lastStored = lastStored == null || dayDate.after(lastStored) ? dayDate : lastStored;
        }
        LoginCriteria.getInstance().setSampleDayDownloading(LoginCriteria.State.SUCCESS);
        // Both extras fall back to the requested date when nothing was stored, so receivers always
        // get a range.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.download.sampleday.success")
                .putExtra("activity_sample_raw_data_start_date", firstStored == null ? date : DateUtils.formatDate(firstStored))
                .putExtra("activity_sample_raw_data_end_date", lastStored == null ? date : DateUtils.formatDate(lastStored)));
    }
}
