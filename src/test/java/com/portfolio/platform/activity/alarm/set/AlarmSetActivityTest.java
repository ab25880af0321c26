/*
 * Robolectric tests drive the alarm editing screen only through its views and dialogs, then read
 * the result the activity sets. Each test calls open, which builds the launch intent, sets the
 * activity up and keeps the fragment in R.id.content so dialog helpers can find dialogs by tag.
 * pick, time, save and name act on that current activity, so they must follow an open call. setUp
 * turns Bluetooth on before every test, so save moves past the Bluetooth check unless a test turns
 * it off again.
 */
package com.portfolio.platform.activity.alarm.set;

import static com.portfolio.platform.activity.alarm.main.AlarmMainActivityTest.alarm;
import static com.solrerio.GoalTestSupport.click;
import static com.solrerio.GoalTestSupport.dialog;
import static com.solrerio.GoalTestSupport.fragment;
import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.GoalTestSupport.setBluetooth;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Alarm;
import com.portfolio.platform.view.ChooseAlarmPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlarmSetActivityTest {
    /**
     * Both fields are replaced by every open call, so a second open in one test points all helpers
     * at the new screen.
     */
    private AlarmSetActivity activity;
    /**
     * Fragment hosted in R.id.content; the dialog and click helpers look for dialogs by tag under
     * it.
     */
    private Fragment screen;

    @Before
    public void setUp() {
        setBluetooth(true);
    }

    /** Opens the screen with the extras startForResult puts; alarm null adds one. */
    private void open(Alarm alarm, Alarm... alarms) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmSetActivity.class)
                .putExtra(AlarmSetActivity.EXTRA_DEVICE_ID, "L000000001")
                .putParcelableArrayListExtra(AlarmSetActivity.EXTRA_ALARMS, new ArrayList<>(Arrays.asList(alarms)))
                .putExtra(AlarmSetActivity.EXTRA_ALARM, alarm);
        // setup() takes the activity through create, start and resume, so the views and fragment
        // exist when the next line runs.
        activity = Robolectric.buildActivity(AlarmSetActivity.class, intent).setup().get();
        screen = fragment(activity, R.id.content);
    }

    /** Opens the picker from the time text and turns its wheels as a user does. */
    public static void pick(Activity activity, int hour, int minute, int amPm) {
        activity.findViewById(R.id.time).performClick();
        ChooseAlarmPicker picker = (ChooseAlarmPicker) activity.findViewById(R.id.alarm_picker);
        // Clicking the time text must reveal the picker; without this check, a hidden picker would
        // let the wheel changes pass without ever reaching the screen.
        assertEquals(View.VISIBLE, picker.getVisibility());
        int[] values = {hour, minute, amPm};
        for (int i = 0; i < values.length; i++) {
            // Child i is wheel i in hour, minute, AM/PM order, so values[i] sets the matching
            // wheel.
            NumberPicker wheel = (NumberPicker) picker.getChildAt(i);
            int old = wheel.getValue();
            // NumberPicker.setValue does not notify its listener, so the next line calls
            // onValueChange by hand with the old and new values, as a user's scroll would.
            wheel.setValue(values[i]);
            picker.onValueChange(wheel, old, values[i]);
        }
    }

    private String time() {
        return ((TextView) activity.findViewById(R.id.time)).getText().toString();
    }

    private void save() {
        // right_button is the save action; idle() then runs the posted work before the test
        // asserts.
        activity.findViewById(R.id.right_button).performClick();
        idle();
    }

    private void name(String name) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
    }

    @Test
    public void pickedTimesFollowTheTwelveAndTwentyFourHourRules() {
        // The 12/24 system setting is written before open because the screen reads it when it is
        // created; the second open below picks up "24".
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        open(null);
        // In 12-hour mode hour 12 with AM/PM value 0 reads "12:05 AM"; changing only the third
        // wheel to 1 turns it into "12:05 PM".
        pick(activity, 12, 5, 0);
        assertEquals("12:05 AM", time());
        pick(activity, 12, 5, 1);
        assertEquals("12:05 PM", time());

        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        open(null);
        pick(activity, 19, 45, 0);
        assertEquals("19:45", time());
        name("Late");
        save();
        // The result is only set after the completion dialog's ok button is pressed.
        click(screen, "ONBOARDING_ALARM_COMPLETE", R.id.ok);
        Alarm saved = shadowOf(activity).getResultIntent().getParcelableExtra("RESULT_ALARM");
        // The alarm stores minutes since midnight: 19 * 60 + 45 = 1185.
        assertEquals(19 * 60 + 45, saved.getAlarmMinute());
    }

    @Test
    public void emptyNameOrATakenTimeShowsTheErrorAndClearEmptiesTheName() {
        // Alarm "a" sits at minute 570, which is 9:30, the time picked further down to cause a
        // clash.
        open(null, alarm("a", 570, true, true, true, 2));
        name("Morning");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear).getVisibility());
        // Clear empties the name and hides itself; saving with that empty name shows the field
        // error toast.
        activity.findViewById(R.id.clear).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.clear).getVisibility());
        save();
        assertEquals("Please check some fields.", ShadowToast.getTextOfLatestToast());

        name("Morning");
        // Picking 9:30 AM and Monday with a valid name is still refused, because that time is
        // already taken by alarm "a".
        pick(activity, 9, 30, 0);
        activity.findViewById(R.id.day_monday).performClick();
        // Reset so the assertion can only see a toast raised by this save.
        ShadowToast.reset();
        save();
        assertEquals("Please check some fields.", ShadowToast.getTextOfLatestToast());

        // Clicking Tuesday changes the day set enough that the same time is accepted and save
        // reaches the completion dialog.
        activity.findViewById(R.id.day_tuesday).performClick();
        save();
        assertNotNull(dialog(screen, "ONBOARDING_ALARM_COMPLETE"));
    }

    @Test
    public void bluetoothOffShowsItsDialogWhoseButtonsOpenTheSystemScreens() {
        open(null);
        name("Morning");
        // Bluetooth is switched off after the screen opens, so the check happens at save time.
        setBluetooth(false);
        save();
        click(screen, "ERROR_BLUETOOTH_CLOSED", R.id.bt_settings);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Save is pressed again to bring the dialog back for its other button.
        save();
        click(screen, "ERROR_BLUETOOTH_CLOSED", R.id.bt_ok);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // A request started from a support fragment carries the fragment's index in its upper 16
        // bits, so masking with 0xffff recovers the code 888.
        assertEquals(888, request.requestCode & 0xffff);
    }

    @Test
    public void editReturnsCanceledWhenNothingChangedAndOkWithTheSameAlarmOtherwise() {
        Alarm edited = alarm("b", 600, true, false, true, 3, 5);
        // The edited alarm is both the extra and a member of the list; saving it unchanged still
        // reaches the completion dialog, so it does not clash with itself.
        open(edited, alarm("a", 570, true, true, true, 2), edited);
        assertEquals("Edit alarm", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Alarm b", ((EditText) activity.findViewById(R.id.name)).getText().toString());
        assertTrue(activity.findViewById(R.id.day_thursday).isSelected());
        save();
        click(screen, "ONBOARDING_ALARM_COMPLETE", R.id.ok);
        // Saving with no change returns RESULT_CANCELED, not the alarm.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        open(edited, alarm("a", 570, true, true, true, 2), edited);
        // Clicking the selected Thursday deselects it, which leaves days {3, 5} as {3} in the
        // saved alarm.
        activity.findViewById(R.id.day_thursday).performClick();
        save();
        click(screen, "ONBOARDING_ALARM_COMPLETE", R.id.ok);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Alarm saved = shadowOf(activity).getResultIntent().getParcelableExtra("RESULT_ALARM");
        // The uri "b" is kept, so the result updates that alarm rather than adding a new one.
        assertEquals("b", saved.getUri());
        assertArrayEquals(new int[]{3}, saved.getDays());
        assertTrue(activity.isFinishing());
    }
}
