/*
 * Covers the alarm list for one device. The open helper seeds AlarmRepository and launches the
 * screen with EXTRA_DEVICE_ID. stored() reads the repository back and onDevice() reads the alarms
 * setting through ButtonService, so a test can compare the list, the local store and what reached
 * the device. Before each test, Bluetooth is switched on and SLIM is put in range, so changes are
 * written to the device unless a test turns Bluetooth off. The tests cover time formatting, the
 * empty state and onboarding, adding, editing, toggling and removing alarms, unsynced changes and
 * the set-to-watch button.
 */
package com.portfolio.platform.activity.alarm.main;

import static com.solrerio.GoalTestSupport.click;
import static com.solrerio.GoalTestSupport.dialog;
import static com.solrerio.GoalTestSupport.fragment;
import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.GoalTestSupport.mappings;
import static com.solrerio.GoalTestSupport.putInRange;
import static com.solrerio.GoalTestSupport.setBluetooth;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.model.Alarm;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.alarm.set.AlarmSetActivity;
import com.portfolio.platform.activity.alarm.set.AlarmSetActivityTest;
import com.portfolio.platform.activity.assign.AssignFeatureToWatchActivity;
import com.portfolio.platform.model.link.FeatureLink;
import com.solrerio.AlarmRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmMainActivityTest {
    static final String SLIM = "L000000001";
    private final PortfolioApp app = PortfolioApp.getInstance();
    private AlarmMainActivity activity;

    @Before
    public void setUp() {
        // Both are needed for writes to reach the device; withBluetoothOffAChangeIsStoredUnsynced
        // undoes the first.
        setBluetooth(true);
        putInRange(SLIM);
    }

    /**
     * minute counts from midnight, so 570 is 09:30 and 810 is 13:30. In these tests day 2 lights
     * the Monday column.
     */
    public static Alarm alarm(String uri, int minute, boolean repeat, boolean active, boolean synced, int... days) {
        Alarm alarm = new Alarm();
        alarm.setUri(uri);
        alarm.setAlarmTitle("Alarm " + uri);
        alarm.setAlarmMinute(minute);
        alarm.setRepeat(repeat);
        alarm.setActive(active);
        alarm.setSynced(synced);
        alarm.setDays(days);
        return alarm;
    }

    private List<Alarm> stored() {
        // A fresh repository reads what was persisted, not anything the screen holds in memory.
        return new AlarmRepository(app).getAlarms(SLIM);
    }

    private List<Alarm> onDevice() {
        // This stays null until something has been written to the device, because open only fills
        // the repository.
        return ButtonService.deviceReadSetting(app, SLIM, ButtonService.SETTING_ALARMS);
    }

    /** Opens the list as the drawer does. */
    private AlarmMainActivity open(Alarm... alarms) {
        // Alarms are saved before the activity is built so the screen loads them when it is
        // created; visible() attaches the window so the RecyclerView lays out its rows.
        new AlarmRepository(app).saveAlarms(SLIM, Arrays.asList(alarms));
        activity = Robolectric.buildActivity(AlarmMainActivity.class,
                new Intent(app, AlarmMainActivity.class).putExtra("EXTRA_DEVICE_ID", SLIM)).setup().visible().get();
        idle();
        return activity;
    }

    private View row(int position) {
        // idle first, so pending adapter changes are laid out before the lookup;
        // findViewByPosition only returns rows that have been laid out.
        idle();
        return ((RecyclerView) activity.findViewById(R.id.alarmsView)).getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void toggle(int position) {
        View toggle = row(position).findViewById(R.id.enableView);
        // The switch is marked pressed first, as a finger would leave it, and then clicked.
        toggle.setPressed(true);
        toggle.performClick();
    }

    private Intent nextStarted(Class<?> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // Request codes for results started from a fragment carry the fragment's index in the
        // upper 16 bits, so masking with 0xffff leaves the code the screen chose.
        assertEquals(requestCode, started.requestCode & 0xffff);
        return started.intent;
    }

    @Test
    public void listShowsTimesInTwentyFourHoursWithDaysSwitchAndSyncMark() {
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // At 24-hour time, 570 shows as "09:30" and 810 as "13:30". Alarm b is inactive and
        // unsynced.
        open(alarm("a", 570, true, true, true, 2, 6), alarm("b", 810, false, false, false, 2));
        int white = app.getResources().getColor(R.color.white);
        int dim = app.getResources().getColor(R.color.white_30_percent);
        View first = row(0);
        assertEquals("09:30", text(first, R.id.timeView));
        assertEquals("Alarm a", text(first, R.id.nameView));
        assertTrue(((Checkable) first.findViewById(R.id.enableView)).isChecked());
        // The sync mark appears only for the unsynced alarm b, and the inactive row b is drawn at
        // half alpha.
        assertEquals(View.GONE, first.findViewById(R.id.syncedView).getVisibility());
        assertEquals(white, color(first, R.id.day_monday));
        assertEquals(dim, color(first, R.id.day_sunday));
        View second = row(1);
        assertEquals("13:30", text(second, R.id.timeView));
        assertFalse(((Checkable) second.findViewById(R.id.enableView)).isChecked());
        assertEquals(View.VISIBLE, second.findViewById(R.id.syncedView).getVisibility());
        assertEquals(0.5f, second.findViewById(R.id.itemView).getAlpha(), 0f);
        assertEquals(dim, color(second, R.id.day_monday));
    }

    @Test
    public void twelveHourTimesTurnAtNoonAndMidnight() {
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        // At 12-hour time, 0 shows as "12:00 AM", 750 as "12:30 PM" and 810 as "01:30 PM".
        open(alarm("a", 0, false, true, true), alarm("b", 750, false, true, true), alarm("c", 810, true, true, true));
        assertEquals("12:00 AM", text(row(0), R.id.timeView));
        assertEquals("12:30 PM", text(row(1), R.id.timeView));
        assertEquals("01:30 PM", text(row(2), R.id.timeView));
        // Repeating but without days: every day dim.
        assertEquals(app.getResources().getColor(R.color.white_30_percent), color(row(2), R.id.day_sunday));
    }

    @Test
    public void emptyListShowsEmptyStateAndOnboardingOnceWhichOpensTheAddScreen() {
        open();
        assertEquals(View.VISIBLE, shown(R.id.emptyView));
        assertEquals(View.GONE, shown(R.id.alarmsView));
        // With no alarms, the onboarding dialog shows, and its set-an-alarm button opens the add
        // screen with request code 0 for this device.
        click(fragment(activity, R.id.content), "ONBOARDING_ALARM", R.id.set_an_alarm);
        Intent add = nextStarted(AlarmSetActivity.class, 0);
        assertEquals(SLIM, add.getStringExtra(AlarmSetActivity.EXTRA_DEVICE_ID));
        // The add screen is cancelled; the onboarding dialog does not come back and the empty
        // state remains.
        shadowOf(activity).receiveResult(add, Activity.RESULT_CANCELED, null);
        assertNull(dialog(fragment(activity, R.id.content), "ONBOARDING_ALARM"));
        assertEquals(View.VISIBLE, shown(R.id.emptyView));
    }

    @Test
    public void addedAlarmReturnsToTheListAndIsWrittenToTheDevice() {
        open();
        // Skip closes onboarding, and the header's right button opens the add screen instead.
        click(fragment(activity, R.id.content), "ONBOARDING_ALARM", R.id.skip);
        activity.findViewById(R.id.right_button).performClick();
        Intent add = nextStarted(AlarmSetActivity.class, 0);
        AlarmSetActivity set = Robolectric.buildActivity(AlarmSetActivity.class, add).setup().get();
        ((EditText) set.findViewById(R.id.name)).setText("Morning");
        // pick sets 9:30 on the add screen, which is saved as minute 570.
        AlarmSetActivityTest.pick(set, 9, 30, 0);
        set.findViewById(R.id.day_monday).performClick();
        set.findViewById(R.id.right_button).performClick();
        Fragment setScreen = fragment(set, R.id.content);
        // The completion dialog names the active device.
        assertEquals(app.getActiveDeviceName(), text(dialog(setScreen, "ONBOARDING_ALARM_COMPLETE").getView(), R.id.device));
        click(setScreen, "ONBOARDING_ALARM_COMPLETE", R.id.ok);
        assertTrue(set.isFinishing());
        // The add screen's result code and intent are passed back to the list, as the system would
        // on return.
        shadowOf(activity).receiveResult(add, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());

        Alarm saved = stored().get(0);
        assertEquals("Morning", saved.getAlarmTitle());
        assertEquals(570, saved.getAlarmMinute());
        assertArrayEquals(new int[]{2}, saved.getDays());
        // With the device in range, the new alarm is written at once, so it is stored as synced.
        assertTrue(saved.isRepeat() && saved.isActive() && saved.isSynced());
        assertEquals(saved.getUri(), onDevice().get(0).getUri());
        assertEquals("09:30 AM", text(row(0), R.id.timeView));
    }

    @Test
    public void noDeviceClosesTheScreen() {
        app.setActiveDeviceSerial("");
        // This intent has no EXTRA_DEVICE_ID, and with the active device cleared the screen is
        // expected to close during setup.
        activity = Robolectric.buildActivity(AlarmMainActivity.class).setup().get();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toggleAndRemoveAreStoredAndWrittenToTheDevice() {
        open(alarm("a", 570, true, true, true, 2), alarm("b", 600, true, true, true, 3));
        toggle(0);
        // Turning an alarm off writes it to the device, so it stays synced while becoming
        // inactive.
        assertFalse(stored().get(0).isActive());
        assertTrue(stored().get(0).isSynced());
        assertFalse(onDevice().get(0).isActive());
        assertEquals(0.5f, row(0).findViewById(R.id.itemView).getAlpha(), 0f);

        // Each removal writes the remaining list to the device; after the last one, the repository
        // and the device are both empty and the empty state shows.
        row(1).findViewById(R.id.removeView).performClick();
        assertEquals(1, stored().size());
        assertEquals("a", onDevice().get(0).getUri());
        row(0).findViewById(R.id.removeView).performClick();
        assertTrue(stored().isEmpty());
        assertTrue(onDevice().isEmpty());
        assertEquals(View.VISIBLE, shown(R.id.emptyView));
    }

    @Test
    public void withBluetoothOffAChangeIsStoredUnsynced() {
        open(alarm("a", 570, true, true, true, 2));
        setBluetooth(false);
        toggle(0);
        assertFalse(stored().get(0).isActive());
        // With Bluetooth off, the change is only stored and is marked unsynced; the device read
        // stays null because nothing was ever written to it.
        assertFalse(stored().get(0).isSynced());
        assertNull(onDevice());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.syncedView).getVisibility());
    }

    @Test
    public void editResultReplacesTheAlarmOnlyWhenSaved() {
        open(alarm("a", 570, true, true, true, 2), alarm("b", 600, true, true, true, 3));
        // Tapping a row opens the edit screen with request code 1 and a copy of that alarm.
        row(1).findViewById(R.id.itemView).performClick();
        Intent edit = nextStarted(AlarmSetActivity.class, 1);
        Alarm changed = edit.getParcelableExtra(AlarmSetActivity.EXTRA_ALARM);
        assertEquals("b", changed.getUri());
        changed.setAlarmTitle("Gym");
        // A cancelled result is ignored even though it carries an edited alarm.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_CANCELED, new Intent().putExtra("RESULT_ALARM", changed));
        assertEquals("Alarm b", stored().get(1).getAlarmTitle());
        row(1).findViewById(R.id.itemView).performClick();
        // Only RESULT_OK replaces the alarm at its position in the list, in the store and on the
        // device.
        shadowOf(activity).receiveResult(nextStarted(AlarmSetActivity.class, 1), Activity.RESULT_OK,
                new Intent().putExtra("RESULT_ALARM", changed));
        assertEquals("Gym", stored().get(1).getAlarmTitle());
        assertEquals("Gym", onDevice().get(1).getAlarmTitle());
    }

    @Test
    public void setToWatchOpensTheAssignScreenUntilAButtonHoldsTheAlarm() {
        open(alarm("a", 570, true, true, true, 2));
        View setToWatch = activity.findViewById(R.id.btn_set_mapping);
        // With at least one alarm and no mapping, the set-to-watch row is shown and enabled.
        assertEquals(View.VISIBLE, shown(R.id.ll_container_set_to_watch));
        assertTrue(setToWatch.isEnabled());
        setToWatch.performClick();
        Intent assign = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssignFeatureToWatchActivity.class.getName(), assign.getComponent().getClassName());
        assertEquals(SLIM, assign.getStringExtra("SERIAL"));
        // The assign screen receives the serial and the alarm link action.
        assertEquals(FeatureLink.ALARM.getLinkAction(), assign.getIntExtra("LINK_ACTION", 0));

        Activity assignActivity = Robolectric.buildActivity(AssignFeatureToWatchActivity.class, assign).setup().get();
        idle();
        assignActivity.findViewById(R.id.btn_top_button).performClick();
        idle();
        // Tapping the top button stores a mapping on the first button's press gesture.
        assertEquals(Gesture.SAM_BT1_PRESSED, mappings(SLIM).get(0).getGesture());
        assertEquals(2005, mappings(SLIM).get(0).getAction());
        // Reopening the list after the mapping exists hides the set-to-watch row.
        open(alarm("a", 570, true, true, true, 2));
        assertEquals(View.GONE, shown(R.id.ll_container_set_to_watch));
    }

    @Test
    public void setToWatchIsDisabledWithoutAlarmsAndHiddenForAGestureOrAnotherFamily() {
        open();
        assertEquals(View.VISIBLE, shown(R.id.ll_container_set_to_watch));
        assertFalse(activity.findViewById(R.id.btn_set_mapping).isEnabled());
        // Without alarms, the button stays visible but is disabled and dimmed to 0.4 alpha.
        assertEquals(0.4f, activity.findViewById(R.id.btn_set_mapping).getAlpha(), 0.001f);

        // When the screen is opened with a gesture, the set-to-watch row is hidden.
        activity = Robolectric.buildActivity(AlarmMainActivity.class, new Intent(app, AlarmMainActivity.class)
                .putExtra(AlarmMainActivity.EXTRA_GESTURE, Gesture.SAM_BT2_PRESSED)).setup().get();
        idle();
        assertEquals(View.GONE, shown(R.id.ll_container_set_to_watch));

        // With the W-serial device put in range and no extras given, the set-to-watch row is
        // hidden as well.
        putInRange("W000000001");
        activity = Robolectric.buildActivity(AlarmMainActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, shown(R.id.ll_container_set_to_watch));
    }
}
