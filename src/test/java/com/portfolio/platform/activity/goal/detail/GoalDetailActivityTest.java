/*
 * Tests the goal detail screen for one ended weekly goal named Swim, stored fresh before each
 * test. Each test opens the screen through GoalDetailActivity.start and covers deleting,
 * restarting on a tracker, on a watch in another link mode and on a slim watch, the Bluetooth-off
 * path, and syncing server goal events on resume. The restart paths end by checking the device's
 * mappings and that the dashboard opens on its goal tab.
 */
package com.portfolio.platform.activity.goal.detail;

import static com.portfolio.platform.AccountTestHelper.backend;
import static com.portfolio.platform.AccountTestHelper.runStartedServices;
import static com.portfolio.platform.AccountTestHelper.signIn;
import static com.solrerio.GoalTestSupport.click;
import static com.solrerio.GoalTestSupport.dialog;
import static com.solrerio.GoalTestSupport.fragment;
import static com.solrerio.GoalTestSupport.mappings;
import static com.solrerio.GoalTestSupport.putInRange;
import static com.solrerio.GoalTestSupport.saveGoal;
import static com.solrerio.GoalTestSupport.setBluetooth;
import static com.solrerio.GoalTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.misfit.frameworks.network.manager.AccountBackend;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.solrerio.AppDataManager;
import com.solrerio.WeeklyHistoryGoalFragment;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GoalDetailActivityTest {
    private PortfolioApp app;
    private GoalTracking goal;
    /**
     * Kept so that a test can pause and resume the same activity instance.
     */
    private ActivityController<GoalDetailActivity> controller;
    private GoalDetailActivity activity;

    @Before
    public void setUp() {
        app = PortfolioApp.getInstance();
        setBluetooth(true);
        // Every test starts from this ended weekly goal with a target of 2.
        goal = saveGoal("Swim", Frequency.WEEKLY, 2, GoalStatus.ENDED);
    }

    private Fragment open() {
        // start only fires the intent. The controller is built from that intent, so the goal id
        // extra is the one start put there.
        GoalDetailActivity.start(app, goal.getId());
        controller = Robolectric.buildActivity(GoalDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        return fragment(activity, R.id.content);
    }

    private void assertDashboardGoalTab() {
        // Consumes the next started activity, so it reads the dashboard launch only if no other
        // launch is still queued ahead of it.
        Intent dashboard = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of matching ordinal 0.
        assertEquals(DashboardTab.TAB_GOAL.ordinal(), dashboard.getIntExtra("currentTab", -1));
    }

    /**
     * Compares the mappings position by position with the given gestures, each with action 1000. A
     * count mismatch fails before any indexing.
     */
    private void assertGoalMappings(String serial, Gesture... gestures) {
        List<Mapping> mappings = mappings(serial);
        assertEquals(gestures.length, mappings.size());
        for (int i = 0; i < gestures.length; i++) {
            assertEquals(gestures[i], mappings.get(i).getGesture());
            assertEquals(1000, mappings.get(i).getAction());
        }
    }

    @Test
    public void weeklyHistoryIsShownAndDeleteRemovesTheGoal() {
        Fragment detail = open();
        // A weekly goal shows the weekly history fragment in fl_holder.
        assertTrue(fragment(activity, R.id.fl_holder) instanceof WeeklyHistoryGoalFragment);

        tap(activity.findViewById(R.id.ln_goal_delete));
        // Confirming in the GOAL_DELETE dialog removes the goal from the store and returns to the
        // dashboard's goal tab.
        click(detail, "GOAL_DELETE", R.id.btn_delete_goal);

        assertNull(AppDataManager.getInstance().getGoalTrackingProvider().getGoalTracking(goal.getId()));
        assertDashboardGoalTab();
    }

    @Test
    public void resumingShowsOneHistoryAndStoresTheServersCountOnce() throws Exception {
        // Signs in, then uploads one goal event with id 7 and counter 2 for this goal to the test
        // backend under the current user.
        signIn("ann@example.com", true);
        Map<String, Object> event = new HashMap<>();
        event.put("id", 7);
        event.put("goalId", goal.getId());
        event.put("counter", 2);
        backend().upload(MFProfile.getInstance().getCurrentUser().getUserId(), AccountBackend.KIND_GOAL_EVENTS, Collections.singletonMap("7", event));
        // Started services are run by hand after opening and again after pause and resume. The
        // asserts still expect one history view and one stored event, so the second sync must add
        // neither a view nor a duplicate event.
        open();
        runStartedServices();
        controller.pause().resume();
        runStartedServices();

        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_holder)).getChildCount());
        assertEquals(1, app.getDatabaseHelper().getDao(GoalTrackingEvent.class).countOf());
    }

    @Test
    public void startingAgainResumesTheGoalOnTheTrackersTriplePress() {
        putInRange("R000000001");
        open();
        // With the tracker in range, pressing start makes the goal active and maps it to the
        // triple press.
        tap(activity.findViewById(R.id.btn_start_goal));

        assertEquals(GoalStatus.ACTIVE, AppDataManager.getInstance().getGoalTrackingProvider().getGoalTracking(goal.getId()).getStatus());
        assertGoalMappings("R000000001", Gesture.TRIPLE_PRESS);
        assertDashboardGoalTab();
    }

    @Test
    public void watchWithAnotherLinkModeAsksToSwitchThenMapsAllThreeButtons() {
        putInRange("W000000001", Gesture.SAM_BT1_PRESSED, 101);
        Fragment detail = open();
        tap(activity.findViewById(R.id.btn_start_goal));

        // Answering yes to the switch maps all three watch buttons.
        click(detail, "GOAL_CREATE_SWITCH", R.id.yes);

        assertGoalMappings("W000000001", Gesture.SAM_BT1_PRESSED, Gesture.SAM_BT2_PRESSED, Gesture.SAM_BT3_PRESSED);
        assertDashboardGoalTab();
    }

    @Test
    public void slimWatchWithoutAGoalButtonIsLeftAsItIs() {
        // For this device, start keeps the single 101 mapping unchanged and still goes to the
        // dashboard.
        putInRange("L000000001", Gesture.SAM_BT1_PRESSED, 101);
        open();
        tap(activity.findViewById(R.id.btn_start_goal));

        List<Mapping> mappings = mappings("L000000001");
        assertEquals(1, mappings.size());
        assertEquals(101, mappings.get(0).getAction());
        assertDashboardGoalTab();
    }

    @Test
    public void bluetoothOffShowsItsDialogAndKeepsTheGoalEnded() {
        setBluetooth(false);
        Fragment detail = open();
        tap(activity.findViewById(R.id.btn_start_goal));

        // With Bluetooth off, start shows the error and the goal stays ended. The dialog's
        // settings button opens the system Bluetooth settings.
        assertNotNull(dialog(detail, "ERROR_BLUETOOTH_CLOSED"));
        assertEquals(GoalStatus.ENDED, AppDataManager.getInstance().getGoalTrackingProvider().getGoalTracking(goal.getId()).getStatus());
        click(detail, "ERROR_BLUETOOTH_CLOSED", R.id.bt_settings);
        assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
