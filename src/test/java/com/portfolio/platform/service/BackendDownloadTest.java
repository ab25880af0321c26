/*
 * Drives the backend download services against the test backend from AccountTestHelper and checks
 * which rows reach the local database, which success broadcasts go out and which download states
 * LoginCriteria records. Before each test, listen registers one receiver for three success actions
 * and collects their intents in arrival order. row builds ordered nested maps from alternating key
 * and value arguments, and stored counts every row of a table. Each test uploads data to the
 * backend, queues service starts, runs them with runStartedServices and only then asserts.
 */
package com.portfolio.platform.service;

import static com.portfolio.platform.AccountTestHelper.backend;
import static com.portfolio.platform.AccountTestHelper.createUser;
import static com.portfolio.platform.AccountTestHelper.runStartedServices;
import static com.portfolio.platform.AccountTestHelper.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.misfit.frameworks.network.manager.AccountBackend;
import com.misfit.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.LoginCriteria;
import com.solrerio.DateUtils;
import com.solrerio.DimensionHelper;
import com.solrerio.GoalTestSupport;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.fitness.SampleDay;
import com.solrerio.wearables.fsl.fitness.SampleRaw;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackendDownloadTest {
    /**
     * Intents are kept in arrival order, and the assertions index into this list by position.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void listen() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        };
        // Only the sample-day, sample-raw and sleep-day success actions are collected, so any
        // other broadcast does not count toward the sizes asserted.
        for (String kind : new String[]{"sampleday", "sampleraw", "sleepday"}) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("action.download." + kind + ".success"));
        }
    }

    private static Map<String, Object> row(Object... fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        // Arguments alternate key and value, and keys must be Strings. An odd count makes fields[i
        // + 1] go out of bounds, and a non-String key fails the cast. LinkedHashMap keeps the rows
        // in the order they were given.
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        return row;
    }

    private static int stored(Class<?> table) throws Exception {
        // Counts every row in the table, whatever user it belongs to.
        return PortfolioApp.getInstance().getDatabaseHelper().getDao(table).queryForAll().size();
    }

    @Test
    public void downloadsStoreTheUsersMissingRowsAndReportTheSpan() throws Exception {
        // A day belonging to another user is uploaded first; the count of two stored days below
        // shows that it is not downloaded for the signed-in user.
        String other = createUser("bob@example.com", "secret12", true).getUserId();
        backend().upload(other, AccountBackend.KIND_SAMPLE_DAYS, row("2024-03-02", row("year", 2024, "month", 3, "day", 2, "steps", 9)));
        signIn("ann@example.com", true);
        String userId = MFProfile.getInstance().getCurrentUser().getUserId();
        // Days on the 1st, 4th and 9th are uploaded, and the download is asked for "2024-03-05".
        // Only the 1st and the 4th are expected to be stored, and the span reported in the first
        // broadcast runs from the 1st to the 4th.
        backend().upload(userId, AccountBackend.KIND_SAMPLE_DAYS, row(
                "2024-03-01", row("year", 2024, "month", 3, "day", 1, "steps", 500),
                "2024-03-04", row("year", 2024, "month", 3, "day", 4, "steps", 700),
                "2024-03-09", row("year", 2024, "month", 3, "day", 9, "steps", 100)));
        long dayStart = DateUtils.parseDate("2024-03-01").getTime();
        // The two raw samples lie one minute before and one minute after the start of 2024-03-01;
        // the test expects only one of them to be stored.
        backend().upload(userId, AccountBackend.KIND_SAMPLES, row(
                "1", row("startTime", dayStart - 60000, "steps", 5),
                "2", row("startTime", dayStart + 60000, "steps", 7)));
        // Of the sleep days on the 1st and the 7th, only the 1st is expected after a download
        // asked for the 5th.
        backend().upload(userId, AccountBackend.KIND_SLEEP_DAYS, row(
                "2024-03-01", row("date", "2024-03-01", "sleepMinutes", 420),
                "2024-03-07", row("date", "2024-03-07", "sleepMinutes", 400)));

        // The call order fixes the broadcast order: index 0 is the first sample-day download, 2 is
        // the sleep-day download and 3 is the repeated sample-day download. Repeating the download
        // stores no extra days, and its broadcast is expected to start at the requested date
        // "2024-03-05".
        BackendFitnessService.downloadSampleDays(context, "2024-03-05");
        BackendFitnessService.downloadSamples(context, "2024-03-01");
        UploadSleepDayIntentService.downloadSleepDays(context, "2024-03-05");
        BackendFitnessService.downloadSampleDays(context, "2024-03-05");
        runStartedServices();

        assertEquals(2, stored(SampleDay.class));
        assertEquals(1, stored(SampleRaw.class));
        assertEquals(1, stored(MFSleepDay.class));
        assertEquals(4, broadcasts.size());
        assertEquals("2024-03-01", broadcasts.get(0).getStringExtra("activity_sample_raw_data_start_date"));
        assertEquals("2024-03-04", broadcasts.get(0).getStringExtra("activity_sample_raw_data_end_date"));
        assertEquals("2024-03-01", broadcasts.get(2).getStringExtra("activity_sample_raw_data_end_date"));
        assertEquals("2024-03-05", broadcasts.get(3).getStringExtra("activity_sample_raw_data_start_date"));
        // A completed sample-day download leaves its LoginCriteria state at SUCCESS.
        assertEquals(LoginCriteria.State.SUCCESS, LoginCriteria.getInstance().getSampleDayDownloading());
    }

    @Test
    public void goalCountsThatReachTheActiveWeeklyGoalFlagItOnce() throws Exception {
        signIn("ann@example.com", true);
        String userId = MFProfile.getInstance().getCurrentUser().getUserId();
        // A weekly active goal with a target of 3.
        GoalTracking goal = GoalTestSupport.saveGoal("Swim", Frequency.WEEKLY, 3, GoalStatus.ACTIVE);
        Date today = new Date();
        // The first event is keyed by the current week's hash with a counter of 1, which is below
        // the target, so flag 193 stays clear.
        backend().upload(userId, AccountBackend.KIND_GOAL_EVENTS, row("8", row("id", 8, "goalId", goal.getId(), "dateHash", Integer.parseInt(DateUtils.getWeekHash(today)), "counter", 1)));
        PortfolioApp.getInstance().refreshGoalTracking();
        runStartedServices();
        assertFalse(DimensionHelper.isFlagSet(193));

        // The second event is keyed by today's date hash with a counter of 2. Together with the
        // first event's 1 this makes 3, the target, so the flag is set.
        backend().upload(userId, AccountBackend.KIND_GOAL_EVENTS, row("9", row("id", 9, "goalId", goal.getId(), "dateHash", Integer.parseInt(DateUtils.getDateHash(today)), "counter", 2)));
        PortfolioApp.getInstance().refreshGoalTracking();
        runStartedServices();
        assertTrue(DimensionHelper.isFlagSet(193));

        // After the flag is cleared, refreshing with the same events does not set it again, so
        // reaching the goal flags it only once.
        DimensionHelper.setFlag(193, false);
        PortfolioApp.getInstance().refreshGoalTracking();
        runStartedServices();
        assertFalse(DimensionHelper.isFlagSet(193));
    }

    @Test
    public void unavailableBackendReportsNoSuccess() throws Exception {
        signIn("ann@example.com", true);
        // With the backend unavailable, neither download sends a success broadcast, and both
        // LoginCriteria states end at FAILED.
        backend().setUnavailable(true);

        BackendFitnessService.downloadSamples(context, "2024-03-01");
        UploadSleepDayIntentService.downloadSleepDays(context, "2024-03-05");
        runStartedServices();

        assertTrue(broadcasts.isEmpty());
        assertEquals(LoginCriteria.State.FAILED, LoginCriteria.getInstance().getSampleRawDownloading());
        assertEquals(LoginCriteria.State.FAILED, LoginCriteria.getInstance().getSleepDayDownloading());
    }
}
