/*
 * Syncs sleep for two nights while the backend is first unavailable and then available again,
 * wipes the local sleep tables, and downloads the data back. This shows what the backend ended up
 * holding. A receiver counts sleep-session success broadcasts, and runStartedServices runs the
 * queued uploads and downloads at each step.
 */
package com.portfolio.platform.service;

import static com.portfolio.platform.AccountTestHelper.backend;
import static com.portfolio.platform.AccountTestHelper.runStartedServices;
import static com.portfolio.platform.AccountTestHelper.signIn;
import static com.solrerio.SleepData.run;
import static com.solrerio.SleepData.sync;
import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.j256.ormlite.dao.Dao;
import com.misfit.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.DateUtils;
import com.solrerio.SleepSession;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadSleepSessionIntentServiceTest {
    /**
     * One day in milliseconds, used to step dates back.
     */
    private static final long DAY = 86400000L;

    @Test
    public void uploadedNightsComeBackWithTheDownloadsAndAFailedUploadIsRepeated() throws Exception {
        PortfolioApp app = PortfolioApp.getInstance();
        final List<Intent> downloaded = new ArrayList<>();
        // The receiver is registered before anything runs so that it catches the session
        // download's success broadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                downloaded.add(intent);
            }
        }, new IntentFilter("action.download.sleepsession.success"));
        signIn("ann@example.com", true);
        // The goal is set before the syncs; today's downloaded day is expected to carry it.
        MFProfile.getInstance().getCurrentUser().setSleepGoalMinutes(420);
        // Thirty minutes (1,800,000 ms) past the start of today, so the night falls on today's
        // date; the older night is three days earlier.
        Date tonight = new Date(DateUtils.getStartOfDay(new Date()).getTime() + 1800000);
        Date older = new Date(tonight.getTime() - 3 * DAY);

        // Tonight's runs are synced while uploads fail. The older night is synced after the
        // backend is back, and tonight's data is still expected in the download, so the failed
        // upload must have been sent again.
        backend().setUnavailable(true);
        sync(run(tonight, 0, 0, 0, 400), run(tonight, 0, 2, 400, 430));
        runStartedServices();
        backend().setUnavailable(false);
        sync(run(older, 0, 1, 0, 300));
        runStartedServices();
        Dao<SleepSession, Object> sessions = app.getDatabaseHelper().getDao(SleepSession.class);
        Dao<MFSleepDay, Object> days = app.getDatabaseHelper().getDao(MFSleepDay.class);
        // Both local tables are emptied so that every row asserted below must come from the
        // download.
        sessions.deleteBuilder().delete();
        days.deleteBuilder().delete();

        String today = DateUtils.formatDate(tonight);
        // Sleep days are downloaded up to today, but sessions only from yesterday on. The older
        // night's day record (300 minutes) comes back, while its session does not.
        UploadSleepDayIntentService.downloadSleepDays(app, today);
        UploadSleepSessionIntentService.downloadSleepSessions(app, DateUtils.formatDate(new Date(tonight.getTime() - DAY)));
        runStartedServices();

        // Awake minutes don't count as sleep; each night keeps the goal of its sync.
        assertEquals(400, days.queryForId(today).getSleepMinutes());
        assertEquals(420, days.queryForId(today).getGoalMinutes());
        assertEquals(300, days.queryForId(DateUtils.formatDate(older)).getSleepMinutes());
        // Only the runs of the nights from yesterday on come back.
        assertEquals(2, sessions.queryForAll().size());
        // Only the session download's success action is registered, so exactly one broadcast is
        // expected.
        assertEquals(1, downloaded.size());
    }
}
