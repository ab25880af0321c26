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
import com.solrerio.PreferencesManager;
import com.solrerio.SleepSession;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves the signed-in user's sleep sessions between the app and the account backend; an upload
 * sends the nights' sleep days too. A download reports success, also when nothing came back.
 */
public class UploadSleepSessionIntentService extends IntentService {
    private static final String TAG = UploadSleepSessionIntentService.class.getSimpleName();
    private static final String ACTION_UPLOAD = "com.portfolio.platform.service.sleep.UPLOAD";
    private static final String ACTION_DOWNLOAD_SLEEP_SESSIONS = "com.portfolio.platform.service.sleep.DOWNLOAD_SLEEP_SESSIONS";
    private static final String EXTRA_DATE = "date";
    private static final String KEY_UPLOADED_SLEEP_SESSION_ID = "uploadedSleepSessionId";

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
        try {
            if (ACTION_UPLOAD.equals(intent.getAction())) {
                upload();
            } else if (ACTION_DOWNLOAD_SLEEP_SESSIONS.equals(intent.getAction())) {
                download(intent.getStringExtra(EXTRA_DATE));
            }
        } catch (SQLException e) {
            MFLogger.e(TAG, intent.getAction() + " - " + e);
            if (ACTION_DOWNLOAD_SLEEP_SESSIONS.equals(intent.getAction())) {
                LoginCriteria.getInstance().setSleepSessionDownloading(LoginCriteria.State.FAILED);
            }
        }
    }

    /**
     * Sends the runs stored since the last upload, keyed by group start and start minute, and the
     * days of their nights, keyed by date. What a failed upload did not send goes with the next one.
     */
    private void upload() throws SQLException {
        Dao<SleepSession, Object> table = BackendDownload.table(SleepSession.class);
        Dao<MFSleepDay, Object> days = BackendDownload.table(MFSleepDay.class);
        long uploaded = PreferencesManager.getSharedPreferences().getLong(KEY_UPLOADED_SLEEP_SESSION_ID, 0);
        long last = table.queryRawValue("SELECT MAX(id) FROM sleepSession");
        Map<String, SleepSession> sessions = new LinkedHashMap<>();
        Map<String, MFSleepDay> nights = new LinkedHashMap<>();
        for (SleepSession session : table.queryBuilder().where().gt("id", new SelectArg(uploaded)).and().le("id", new SelectArg(last)).query()) {
            sessions.put(session.getStartTime() + "_" + session.getStartIndex(), session);
            MFSleepDay day = days.queryForId(session.getDate());
            if (day != null) {
                nights.put(day.getDate(), day);
            }
        }
        if (!sessions.isEmpty() && BackendDownload.upload(this, AccountBackend.KIND_SLEEP_SESSIONS, sessions)
                && BackendDownload.upload(this, AccountBackend.KIND_SLEEP_DAYS, nights)) {
            PreferencesManager.getInstance().setLong(KEY_UPLOADED_SLEEP_SESSION_ID, last);
        }
    }

    /**
     * Stores the runs of the nights from the day on that are not stored yet. No success is
     * reported while the backend is unavailable.
     */
    private void download(String startDate) throws SQLException {
        List<SleepSession> sessions = BackendDownload.download(this, AccountBackend.KIND_SLEEP_SESSIONS, SleepSession.class);
        if (sessions == null) {
            LoginCriteria.getInstance().setSleepSessionDownloading(LoginCriteria.State.FAILED);
            return;
        }
        Dao<SleepSession, Object> table = BackendDownload.table(SleepSession.class);
        for (SleepSession session : sessions) {
            Map<String, Object> key = new HashMap<>();
            key.put("startTime", session.getStartTime());
            key.put("startIndex", session.getStartIndex());
            // Day strings are "yyyy-MM-dd", so they compare as the days do.
            if (session.getDate().compareTo(startDate) >= 0 && table.queryForFieldValuesArgs(key).isEmpty()) {
                table.create(session);
            }
        }
        LoginCriteria.getInstance().setSleepSessionDownloading(LoginCriteria.State.SUCCESS);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.download.sleepsession.success"));
    }
}
