/*
 * Robolectric tests for FeatureSelectActivity, opened directly with a Mapping and "SERIAL" extras
 * for the slim watch. Rows that need setting up first ask in a dialog and start a sub-screen:
 * alarm, goal and second time zone. Each test checks what was written to the device and, through
 * returnedTheFlag, that the screen closed with RESULT_OK and the success flag. Before each test,
 * setUp turns Bluetooth on and puts the watch in range with two mapped buttons.
 */
package com.portfolio.platform.activity.linkslim.select;

import static com.portfolio.platform.activity.linkslim.main.LinkSlimMainActivityTest.clickRow;
import static com.portfolio.platform.activity.linkslim.main.LinkSlimMainActivityTest.startedFor;
import static com.solrerio.GoalTestSupport.click;
import static com.solrerio.GoalTestSupport.dialog;
import static com.solrerio.GoalTestSupport.fragment;
import static com.solrerio.GoalTestSupport.mappings;
import static com.solrerio.GoalTestSupport.putInRange;
import static com.solrerio.GoalTestSupport.saveGoal;
import static com.solrerio.GoalTestSupport.setBluetooth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.alarm.main.AlarmMainActivity;
import com.portfolio.platform.activity.goal.edit.GoalEditActivity;
import com.portfolio.platform.activity.linkslim.main.LinkSlimMainActivityTest;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneDashboardActivity;
import com.solrerio.PreferencesManager;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FeatureSelectActivityTest {
    private static final String SLIM = "L0K0000001";
    // Rows of the slim watch's feature list.
    private static final int GOAL_TRACKING = 5;
    private static final int TIME_ZONE = 8;
    private static final int ALARM = 9;

    @Before
    public void setUp() {
        setBluetooth(true);
        putInRange(SLIM, Gesture.SAM_BT1_PRESSED, 2001, Gesture.SAM_BT2_PRESSED, 2002);
    }

    /**
     * The action defaults to 0; only the goal-edit test passes a current action.
     */
    private FeatureSelectActivity open(Gesture gesture) {
        return open(gesture, 0);
    }

    private FeatureSelectActivity open(Gesture gesture, int action) {
        // The screen reads the gesture from this Mapping; for BT2 its title is "Middle button".
        Mapping mapping = new Mapping();
        mapping.setGesture(gesture);
        mapping.setAction(action);
        return LinkSlimMainActivityTest.open(FeatureSelectActivity.class, new Intent(PortfolioApp.getInstance(), FeatureSelectActivity.class)
                .putExtra("MAPPING", mapping).putExtra("SERIAL", SLIM));
    }

    private static boolean returnedTheFlag(Activity activity) {
        // Passes only when all three hold: the screen is finishing, the code is RESULT_OK and the
        // result flag is true.
        return activity.isFinishing() && shadowOf(activity).getResultCode() == Activity.RESULT_OK
                && shadowOf(activity).getResultIntent().getBooleanExtra("RESULT_ADD_OR_EDIT_MAPPING_SET_SUCCESSFULLY", false);
    }

    @Test
    public void refusedWithBluetoothOffThenAnAlarmIsSetUpBeforeItGoesOnTheButton() {
        FeatureSelectActivity select = open(Gesture.SAM_BT2_PRESSED);
        Fragment screen = fragment(select, R.id.content);
        assertEquals("Middle button", LinkSlimMainActivityTest.text(select, R.id.tv_title));
        // With Bluetooth off the alarm row shows ERROR_BLUETOOTH_CLOSED and starts nothing.
        setBluetooth(false);
        clickRow(select, R.id.rv_features, ALARM);
        assertNotNull(dialog(screen, "ERROR_BLUETOOTH_CLOSED"));
        setBluetooth(true);
        clickRow(select, R.id.rv_features, ALARM);
        // Yes starts the alarm screen under 1995 and passes the button's gesture on to it.
        click(screen, "SET_UP_ALARM", R.id.tv_yes);
        Intent alarms = startedFor(select, 1995);
        assertEquals(AlarmMainActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals(Gesture.SAM_BT2_PRESSED, alarms.getSerializableExtra(AlarmMainActivity.EXTRA_GESTURE));

        // Only after the alarm screen answers RESULT_OK is action 2005 written to BT2 and the
        // screen closed with the flag.
        shadowOf(select).receiveResult(alarms, Activity.RESULT_OK, null);
        assertEquals(2005, mappings(SLIM).get(1).getAction());
        assertEquals(Gesture.SAM_BT2_PRESSED, mappings(SLIM).get(1).getGesture());
        assertTrue(returnedTheFlag(select));
    }

    @Test
    public void theGoalPromptKeepsItsSwitchAndAFailedWriteLeavesItAlone() {
        // The preference turns the goal prompt on; "not now" leaves it on and still writes action
        // 1000.
        PreferencesManager.getInstance().setBoolean("PREFS_SHOW_START_NEW_GOAL", true);
        FeatureSelectActivity select = open(Gesture.SAM_BT1_PRESSED);
        clickRow(select, R.id.rv_features, GOAL_TRACKING);
        click(fragment(select, R.id.content), "SET_UP_GOAL", R.id.tv_not_now);
        assertTrue(PreferencesManager.getSharedPreferences().getBoolean("PREFS_SHOW_START_NEW_GOAL", false));
        assertEquals(1000, mappings(SLIM).get(1).getAction());
        assertTrue(returnedTheFlag(select));

        select = open(Gesture.SAM_BT2_PRESSED);
        Fragment screen = fragment(select, R.id.content);
        // Taking the watch out of range makes the write fail, so ERROR_SET_MAPPINGS shows and the
        // screen stays open.
        ButtonService.leaveRange(PortfolioApp.getInstance(), SLIM);
        clickRow(select, R.id.rv_features, GOAL_TRACKING);
        ((CompoundButton) dialog(screen, "SET_UP_GOAL").getView().findViewById(R.id.sc_show_customize_option_goal)).setChecked(false);
        click(screen, "SET_UP_GOAL", R.id.tv_not_now);
        click(screen, "ERROR_SET_MAPPINGS", R.id.iv_close);
        // The unchecked switch was stored even though the write failed, so the next goal click
        // shows no prompt.
        assertFalse(PreferencesManager.getSharedPreferences().getBoolean("PREFS_SHOW_START_NEW_GOAL", true));
        assertFalse(select.isFinishing());
        clickRow(select, R.id.rv_features, GOAL_TRACKING);
        assertNull(dialog(screen, "SET_UP_GOAL"));
    }

    @Test
    public void theActiveGoalOnTheButtonIsEditedThenTheScreenLeaves() {
        // With an active goal saved and action 1000 already on the button, the goal row opens
        // GoalEditActivity under 1999 with that goal's id.
        GoalTracking goal = saveGoal("Swim", Frequency.DAILY, 2, GoalStatus.ACTIVE);
        FeatureSelectActivity select = open(Gesture.SAM_BT1_PRESSED, 1000);
        clickRow(select, R.id.rv_features, GOAL_TRACKING);
        Intent edit = startedFor(select, 1999);
        assertEquals(GoalEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(goal.getId(), edit.getLongExtra("GOAL_ID", 0));

        // A RESULT_OK from the goal editor closes the screen.
        shadowOf(select).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(select.isFinishing());
    }

    @Test
    public void theSecondTimeZoneGoesOnTheButtonOfTheGesture() {
        FeatureSelectActivity select = open(Gesture.SAM_BT1_PRESSED);
        clickRow(select, R.id.rv_features, TIME_ZONE);
        // Yes opens the time-zone picker under 1997.
        click(fragment(select, R.id.content), "SET_UP_SECOND_TIME_ZONE", R.id.tv_yes);
        Intent zones = startedFor(select, 1997);
        SecondTimeZoneDashboardActivity picking = LinkSlimMainActivityTest.open(SecondTimeZoneDashboardActivity.class, zones);
        ListView list = (ListView) picking.findViewById(R.id.lv_settings);
        // The row position is the index of "Europe/Paris" in TimeZone.getAvailableIDs; picking it
        // writes action 2004 at once and sets RESULT_OK.
        list.performItemClick(null, Arrays.asList(TimeZone.getAvailableIDs()).indexOf("Europe/Paris"), 0);
        assertEquals(2004, mappings(SLIM).get(1).getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(picking).getResultCode());

        // Returning that result adds no mapping; the device still holds two, and the screen closes
        // with the flag.
        shadowOf(select).receiveResult(zones, Activity.RESULT_OK, null);
        assertEquals(2, mappings(SLIM).size());
        assertTrue(returnedTheFlag(select));
    }
}
