/*
 * Exercises SyncHelper against a fake watch and backend. ActivityData.sync pushes step samples,
 * and the tests check the stored SampleRaw and SampleDay rows, today's steps and the sync-state
 * broadcasts. The test object registers itself on the app's event bus, so its @Subscribe methods
 * record analytics events in order into events. Other tests check that a sync reaching today's
 * goal sets flag 192 once. A final test checks that samples uploaded after a failed first attempt
 * come back through BackendFitnessService downloads.
 */
package com.solrerio;

import android.content.Intent;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.enums.SyncState;
import com.portfolio.platform.AccountTestHelper;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.service.BackendFitnessService;
import com.solrerio.wearables.fsl.fitness.SampleDay;
import com.solrerio.wearables.fsl.fitness.SampleRaw;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.solrerio.ActivityData.daysAgo;
import static com.solrerio.ActivityData.steps;
import static com.solrerio.ActivityData.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncHelperTest {

    /**
     * Runs before and after each test, so broadcasts from one test never reach another.
     */
    @Before
    @After
    public void isolateBroadcasts() throws Exception {
        ActivityData.isolateBroadcasts();
    }
    private final PortfolioApp app = PortfolioApp.getInstance();
    /**
     * Filled by the bus callbacks below, only after registerSubscriber(this) has run.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onSyncing(AnalyticsEvents.SyncingEvent event) {
        events.add("syncing " + event.getSerial());
    }

    @Subscribe
    public void onSynced(AnalyticsEvents.SyncSucceededEvent event) {
        events.add("succeeded " + event.getSerial());
    }

    @Subscribe
    public void onFailed(AnalyticsEvents.SyncFailedEvent event) {
        events.add("failed " + event.getSerial());
    }

    /**
     * Counts every row of the given table through its DAO.
     */
    private int rows(Class<?> table) throws Exception {
        return app.getDatabaseHelper().getDao(table).queryForAll().size();
    }

    @Test
    public void syncStoresTheSamplesAndTheirDaysAndAnnouncesIt() throws Exception {
        PortfolioApp.registerSubscriber(this);
        List<Intent> states = ActivityData.listen("action.sync.state");
        // Marks the monthly activity data as fresh, so the needsUpdate check below shows the sync
        // invalidated it.
        FitnessHelper.getInstance().setLastUpdated(LastUpdatedType.ACTIVITY_MONTH);

        // Two samples today and one on an earlier day give three raw rows, two day rows and 3000 +
        // 4000 = 7000 steps today.
        sync(steps(daysAgo(0, 0, 10), 3000), steps(daysAgo(0, 0, 20), 4000), steps(daysAgo(1, 12, 0), 500));

        assertEquals(3, rows(SampleRaw.class));
        assertEquals(2, rows(SampleDay.class));
        assertEquals(7000, FitnessHelper.getInstance().getSteps(new Date()));
        assertEquals(SyncState.SYNCING_SUCCESS, states.get(0).getSerializableExtra("SYNC_STATUS"));
        assertEquals("[syncing W0A1B2C3D4, succeeded W0A1B2C3D4]", events.toString());
        assertTrue(FitnessHelper.getInstance().needsUpdate(LastUpdatedType.ACTIVITY_MONTH));
        assertEquals(BackendFitnessService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A watch out of range fails.
        ButtonService.leaveRange(app, ActivityData.SERIAL);
        events.clear();
        SyncHelper.sync(app);
        // Runs the pending sync work before the events are read.
        AccountTestHelper.idle();
        assertEquals("[syncing W0A1B2C3D4, failed W0A1B2C3D4]", events.toString());
        assertEquals(SyncState.SYNCING_FAILED, states.get(1).getSerializableExtra("SYNC_STATUS"));
    }

    @Test
    public void theSyncThatReachesTodaysGoalMakesTheGoalAnimationDue() {
        // 9000 leaves today below the goal, and the 12000 on the earlier day does not count toward
        // today.
        sync(steps(daysAgo(0, 0, 0), 9000), steps(daysAgo(1, 9, 0), 12000));
        assertFalse(DimensionHelper.isFlagSet(192));
        // The extra 1000 takes today to 10000, reaching the goal, and the flag is set.
        sync(steps(daysAgo(0, 0, 10), 1000));
        assertTrue(DimensionHelper.isFlagSet(192));
        DimensionHelper.setFlag(192, false);
        // After the flag is cleared, a sync that stays above the goal does not set it again,
        // because only the crossing sets it.
        sync(steps(daysAgo(0, 0, 20), 500));
        assertFalse(DimensionHelper.isFlagSet(192));
    }

    @Test
    public void uploadedSamplesComeBackWithADownloadAndAFailedUploadIsRepeated() throws Exception {
        AccountTestHelper.signIn("ann@example.com", true);
        List<Intent> downloads = ActivityData.listen("action.download.sampleday.success");
        // The backend is down during the upload the sync triggers, so that upload fails and the
        // samples stay pending.
        AccountTestHelper.backend().setUnavailable(true);
        sync(steps(daysAgo(0, 0, 10), 3000), steps(daysAgo(2, 9, 0), 500));
        AccountTestHelper.runStartedServices();
        AccountTestHelper.backend().setUnavailable(false);
        // With the backend back, a fresh upload sends the samples that failed before.
        BackendFitnessService.startUpload(app);
        AccountTestHelper.runStartedServices();
        // Local rows are emptied, so everything asserted next can only have come from the
        // downloads.
        app.getDatabaseHelper().getDao(SampleDay.class).deleteBuilder().delete();
        app.getDatabaseHelper().getDao(SampleRaw.class).deleteBuilder().delete();

        String today = DateUtils.formatDate(new Date());
        BackendFitnessService.downloadSampleDays(app, today);
        BackendFitnessService.downloadSamples(app, DateUtils.formatDate(daysAgo(2, 0, 0)));
        AccountTestHelper.runStartedServices();

        assertEquals(3000, FitnessHelper.getInstance().getSteps(new Date()));
        assertEquals(2, rows(SampleRaw.class));
        // The download broadcast spans from the earliest requested date, two days ago, to today.
        assertEquals(DateUtils.formatDate(daysAgo(2, 0, 0)), downloads.get(0).getStringExtra("activity_sample_raw_data_start_date"));
        assertEquals(today, downloads.get(0).getStringExtra("activity_sample_raw_data_end_date"));
    }
}
