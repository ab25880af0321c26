/*
 * Tests the goal edit screen. One test opens an active weekly goal, edits its label, frequency,
 * daily time window and start date through the screen's dialogs, and checks what is saved. The
 * other checks the mapping line for a device whose button is already mapped to action 1000.
 * Dialogs are found as ShadowDialog's latest dialog after idling, so each one must be opened just
 * before it is read.
 */
package com.portfolio.platform.activity.goal.edit;

import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.GoalTestSupport.putInRange;
import static com.solrerio.GoalTestSupport.saveGoal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.view.ChooseTimePicker;
import com.solrerio.AppDataManager;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GoalEditActivityTest {

    /**
     * Idles first, so that a dialog shown from posted work exists before the latest one is
     * fetched.
     */
    private static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Treats the latest dialog as a time picker, sets the hour and minute, and confirms with the
     * positive button.
     */
    private static void setTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) latestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void labelHowOftenTimeWindowAndStartDateAreEditedAndSaved() {
        GoalTracking goal = saveGoal("Swim", Frequency.WEEKLY, 2, GoalStatus.ACTIVE);
        Bundle bundle = new Bundle();
        // Here the goal id goes in through a bundle, and in the other test through putExtra. Both
        // end up under the GOAL_ID key.
        bundle.putLong("GOAL_ID", goal.getId());
        GoalEditActivity activity = Robolectric.buildActivity(GoalEditActivity.class,
                new Intent(PortfolioApp.getInstance(), GoalEditActivity.class).putExtras(bundle)).setup().get();
        TextView label = (TextView) activity.findViewById(R.id.tv_goal_edit_label);
        assertEquals("Swim", label.getText().toString());
        // Save starts disabled before any field is changed.
        assertFalse(activity.findViewById(R.id.bt_goal_edit_save).isEnabled());

        label.setText("Swim laps");
        activity.findViewById(R.id.ll_goal_edit_frequency).performClick();
        // Frequency picker: 4 on the first wheel with unit 0, which the save reads as daily with a
        // target of 4.
        ChooseTimePicker picker = (ChooseTimePicker) latestDialog().findViewById(R.id.choose_time_picker);
        ((NumberPicker) picker.getChildAt(0)).setValue(4);
        ((NumberPicker) picker.getChildAt(1)).setValue(0);
        picker.getChildAt(2).performClick();
        // Turning the period switch on opens the start-time picker and then the end-time picker,
        // in that order, so the two calls give the window 08:30 to 18:00.
        activity.findViewById(R.id.sc_goal_edit_period).performClick();
        setTime(8, 30);
        setTime(18, 0);
        activity.findViewById(R.id.ll_goal_edit_start_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) latestDialog();
        // The start date picked here is saved as the goal's created-at time, which is checked by
        // year and day of month below.
        datePicker.updateDate(2024, Calendar.JANUARY, 15);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("08:30 - 18:00", ((TextView) activity.findViewById(R.id.tv_goal_edit_period)).getText().toString());
        activity.findViewById(R.id.bt_goal_edit_save).performClick();

        GoalTracking saved = AppDataManager.getInstance().getGoalTrackingProvider().getGoalTracking(goal.getId());
        assertEquals("Swim laps", saved.getName());
        assertEquals(4, saved.getTarget());
        assertEquals(Frequency.DAILY, saved.getFrequency());
        // Window bounds are stored as minutes from midnight: 8*60+30 gives 510 and 18*60 gives
        // 1080.
        assertEquals(8 * 60 + 30, saved.getWindowStart());
        assertEquals(18 * 60, saved.getWindowEnd());
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(saved.getCreatedAt());
        assertEquals(2024, start.get(Calendar.YEAR));
        assertEquals(15, start.get(Calendar.DAY_OF_MONTH));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMappingLineShowsWhenTheActiveDevicesButtonTracksTheGoal() {
        GoalTracking goal = saveGoal("Swim", Frequency.WEEKLY, 2, GoalStatus.ACTIVE);
        // Maps the device's first button to action 1000. The mapping line then becomes visible and
        // shows the goal-tracking link mode.
        putInRange("L0K0000001", Gesture.SAM_BT1_PRESSED, 1000);
        GoalEditActivity activity = Robolectric.buildActivity(GoalEditActivity.class,
                new Intent(PortfolioApp.getInstance(), GoalEditActivity.class).putExtra("GOAL_ID", goal.getId())).setup().get();
        TextView mapping = (TextView) activity.findViewById(R.id.tv_goal_edit_mapping);
        assertEquals(View.VISIBLE, mapping.getVisibility());
        assertEquals(LinkMode.GOAL_TRACKING.toString(), mapping.getText().toString());
    }
}
