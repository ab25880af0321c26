/*
 * Exercises goal creation from start to finish. Each test starts GoalAddActivity the way the link
 * screen does, picks a goal kind, fills the how-often and how-long pickers and presses start. It
 * then checks what reached the goal store, the device's button mappings, the onboarding preference
 * and the activity result. GoalTestSupport helpers put a tracker or watch in range, store earlier
 * goals, toggle Bluetooth and find dialogs by tag inside the detail fragment. The dialog flows
 * covered are onboarding, resuming a goal of the same name, switching a watch's link mode, and the
 * Bluetooth, network and mapping-write errors.
 */
package com.portfolio.platform.activity.goal.add;

import static com.solrerio.GoalTestSupport.click;
import static com.solrerio.GoalTestSupport.dialog;
import static com.solrerio.GoalTestSupport.fragment;
import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.GoalTestSupport.mappings;
import static com.solrerio.GoalTestSupport.putInRange;
import static com.solrerio.GoalTestSupport.saveGoal;
import static com.solrerio.GoalTestSupport.setBluetooth;
import static com.solrerio.GoalTestSupport.storedGoals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.view.ChooseTimePicker;
import com.solrerio.AppDataManager;
import com.solrerio.DateUtils;
import com.solrerio.SharedPreferencesManager;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoalAddActivityTest {
    /**
     * Goals on this tracker end up with a single triple-press mapping, while the watch below goes
     * through the link-mode switch flow and gets three mappings.
     */
    private static final String TRACKER = "R000000001";
    private static final String WATCH = "W000000001";
    private PortfolioApp app;
    private GoalAddActivity activity;

    @Before
    public void setUp() {
        app = PortfolioApp.getInstance();
        // Bluetooth starts on, so only the tests that turn it off see the Bluetooth error.
        setBluetooth(true);
    }

    /**
     * Starts the screen as the link screen does, and picks the kind of goal.
     */
    private Fragment open(String deviceId, int kind) {
        // start only fires an intent. The test takes that intent from the shadow application and
        // builds the activity from it, so its extras match a real launch.
        GoalAddActivity.start(app, "user", deviceId, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(GoalAddActivity.class, intent).setup().get();
        // kind is the view id of a goal-type choice. Clicking it puts the detail fragment into
        // R.id.content, and that fragment is returned for dialog lookups.
        activity.findViewById(kind).performClick();
        return fragment(activity, R.id.content);
    }

    /**
     * Opens the picker under holder, sets the first wheel to the number and the second to the unit
     * index, then clicks the third child to confirm. Unit 0 is the first unit offered, which
     * depends on the frequency: it is a week once the goal is weekly.
     */
    private void pick(int holder, int value, int unit) {
        activity.findViewById(holder).performClick();
        ChooseTimePicker picker = (ChooseTimePicker) activity.findViewById(R.id.choose_time_picker);
        ((NumberPicker) picker.getChildAt(0)).setValue(value);
        ((NumberPicker) picker.getChildAt(1)).setValue(unit);
        picker.getChildAt(2).performClick();
    }

    /**
     * Opens a drink-water goal at 2 per first unit and presses start. Any dialog this raises is
     * left for the caller to answer.
     */
    private Fragment startDrinkWater(String deviceId) {
        Fragment detail = open(deviceId, R.id.drink_water);
        pick(R.id.how_often_holder, 2, 0);
        activity.findViewById(R.id.start_goal).performClick();
        idle();
        return detail;
    }

    @Test
    public void customGoalIsSavedMappedToTheTrackerAndOnboardingCanBeTurnedOff() {
        putInRange(TRACKER);
        Fragment detail = open(TRACKER, R.id.custom);
        ((TextView) activity.findViewById(R.id.goal_name)).setText("Read");
        pick(R.id.how_often_holder, 3, 0);
        // Onboarding is still enabled, so start raises the ONBOARDING_GOAL dialog, and the checks
        // below run only after OK is clicked in it.
        activity.findViewById(R.id.start_goal).performClick();

        SwitchCompat doNotShowAgain = (SwitchCompat) dialog(detail, "ONBOARDING_GOAL").getView().findViewById(R.id.switch_compat);
        // Ticking do-not-show-again before OK is what turns the onboarding preference off, as
        // checked further down.
        doNotShowAgain.setChecked(true);
        click(detail, "ONBOARDING_GOAL", R.id.ok);

        GoalTracking goal = AppDataManager.getInstance().getGoalTrackingProvider().getActiveGoalTracking();
        assertEquals("Read", goal.getName());
        // Unit index 0 on a custom goal gave a daily frequency, with the picked 3 as the target.
        assertEquals(Frequency.DAILY, goal.getFrequency());
        assertEquals(3, goal.getTarget());
        List<Mapping> mappings = mappings(TRACKER);
        assertEquals(1, mappings.size());
        // The tracker gets one mapping, its triple press, with action 1000.
        assertEquals(Gesture.TRIPLE_PRESS, mappings.get(0).getGesture());
        assertEquals(1000, mappings.get(0).getAction());
        assertFalse(new SharedPreferencesManager().isOnboardingGoal());
        // A successful start sets RESULT_OK and finishes the activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDurationPickedBeforeTheSwitchWentOffSavesAGoalWithoutEnd() {
        putInRange(TRACKER);
        open(TRACKER, R.id.custom);
        ((TextView) activity.findViewById(R.id.goal_name)).setText("Read");
        pick(R.id.how_often_holder, 3, 0);
        SwitchCompat forTheNext = (SwitchCompat) activity.findViewById(R.id.for_the_next);
        forTheNext.setChecked(true);
        pick(R.id.how_long_holder, 2, 0);
        // Switching for-the-next off after picking a duration discards it, so the saved goal has a
        // period value of 0.
        forTheNext.setChecked(false);
        activity.findViewById(R.id.start_goal).performClick();
        idle();

        assertEquals(0, AppDataManager.getInstance().getGoalTrackingProvider().getActiveGoalTracking().getPeriodValue());
    }

    @Test
    public void presetLocksTheNameAndTheEndDateCountsInTheLongerUnit() {
        // No device is put in range, because this test only checks the form and never starts a
        // goal.
        open("", R.id.drink_water);
        TextView name = (TextView) activity.findViewById(R.id.goal_name);
        assertEquals(activity.getString(R.string.activity_add_goal_drink_water), name.getText().toString());
        // A preset fills in its fixed name and disables editing it.
        assertFalse(name.isEnabled());

        // Unit index 1 here makes the goal weekly. Start stays enabled until for-the-next is
        // turned on with no duration chosen.
        pick(R.id.how_often_holder, 2, 1);
        assertTrue(activity.findViewById(R.id.start_goal).isEnabled());
        ((SwitchCompat) activity.findViewById(R.id.for_the_next)).setChecked(true);
        assertFalse(activity.findViewById(R.id.start_goal).isEnabled());

        // Weekly goals offer weeks only: the first unit of the trimmed picker is a week.
        pick(R.id.how_long_holder, 3, 0);
        // The expected end date is today plus three weeks, formatted with the app's end-date
        // format and lowercased to match the label.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.WEEK_OF_YEAR, 3);
        assertEquals("3 weeks", ((TextView) activity.findViewById(R.id.how_long)).getText().toString());
        assertEquals(DateUtils.formatDate(end.getTime(), activity.getString(R.string.goal_end_date_format)).toLowerCase(),
                ((TextView) activity.findViewById(R.id.end_date)).getText().toString());
        assertTrue(activity.findViewById(R.id.start_goal).isEnabled());
    }

    @Test
    public void sameGoalOffersResumeOrANewOneAndAWatchInAnotherLinkModeIsAskedFirst() throws Exception {
        // Onboarding is turned off so that start goes straight to the same-goal check.
        new SharedPreferencesManager().setOnboardingGoal(false);
        // Maps the watch's first button to action 101. With this mapping in place, start asks
        // GOAL_CREATE_SWITCH before remapping.
        putInRange(WATCH, Gesture.SAM_BT1_PRESSED, 101);
        // An ended goal with the preset's name is stored, so start offers to resume it.
        GoalTracking ended = saveGoal(app.getString(R.string.activity_add_goal_drink_water), Frequency.DAILY, 2, GoalStatus.ENDED);
        Fragment detail = startDrinkWater(WATCH);

        // Resuming reuses the ended goal: there is still one stored goal, and it is now the active
        // one.
        click(detail, "GOAL_CREATE_SAME", R.id.resume_goal);
        assertEquals(1, storedGoals().size());
        assertEquals(ended.getId(), AppDataManager.getInstance().getGoalTrackingProvider().getActiveGoalTracking().getId());
        // Declining the switch opens the dashboard and leaves the watch's 101 mapping as it was.
        click(detail, "GOAL_CREATE_SWITCH", R.id.not_now);
        assertEquals(DashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(101, mappings(WATCH).get(0).getAction());

        // Starting again and refusing to resume stores a second goal and leaves the old one ended.
        // All three watch mappings then carry action 1000.
        activity.findViewById(R.id.start_goal).performClick();
        click(detail, "GOAL_CREATE_SAME", R.id.not_now);
        assertEquals(2, storedGoals().size());
        assertEquals(GoalStatus.ENDED, AppDataManager.getInstance().getGoalTrackingProvider().getGoalTracking(ended.getId()).getStatus());
        List<Mapping> mappings = mappings(WATCH);
        assertEquals(3, mappings.size());
        for (Mapping mapping : mappings) {
            assertEquals(1000, mapping.getAction());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void bluetoothOffNetworkOffAndAFailedDeviceWriteEachShowTheirDialog() throws Exception {
        // The same screen goes through three failures in turn: Bluetooth off, then no network,
        // then a mapping write to a tracker that is not in range.
        setBluetooth(false);
        Fragment detail = startDrinkWater(TRACKER);
        assertNotNull(dialog(detail, "ERROR_BLUETOOTH_CLOSED"));

        setBluetooth(true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, start shows ERROR_NO_NETWORK and nothing is stored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.start_goal).performClick();
        assertNotNull(dialog(detail, "ERROR_NO_NETWORK"));
        assertTrue(storedGoals().isEmpty());

        // The tracker is not in range: the goal is stored, but its button cannot be set.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Only this third attempt stores a goal, which is why the count is one.
        activity.findViewById(R.id.start_goal).performClick();
        assertNotNull(dialog(detail, "ERROR_SET_MAPPINGS"));
        assertEquals(1, storedGoals().size());
    }
}
