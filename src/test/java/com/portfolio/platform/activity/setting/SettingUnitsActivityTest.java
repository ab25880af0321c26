/*
 * Robolectric test for the units screen, reached from the first row of the settings list. It signs
 * in a user, stores an imperial height in the fake backend, and then checks that the three unit
 * pairs show that user's choices. It also checks that a change takes effect on the in-memory user
 * at once but reaches the backend only when the user presses back.
 */
package com.portfolio.platform.activity.setting;

import static com.portfolio.platform.AccountTestHelper.backend;
import static com.portfolio.platform.AccountTestHelper.idle;
import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static com.portfolio.platform.AccountTestHelper.signIn;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.view.TicketPunchCircleTextStyle;
import com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingUnitsActivityTest {

    private static TicketState state(SettingUnitsActivity activity, int id) {
        // Reads the selection state of the unit ticket view with the given id.
        return ((TicketPunchCircleTextStyle) activity.findViewById(id)).getTicketState();
    }

    private static MFUser savedUser() {
        // Reads the user from the fake backend rather than from MFProfile, so it shows what has
        // actually been saved.
        return backend().getUser(MFProfile.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void aChangedUnitIsKeptOnLeaving() {
        signIn("ann@example.com", true);
        MFUser user = MFProfile.getInstance().getCurrentUser();
        user.setUserUnitsHeight(MFUser.Unit.IMPERIAL);
        // Saving the imperial height before opening the screen is what makes the ft ticket start
        // selected.
        backend().saveUser(user);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.lv_settings);
        list.performItemClick(null, 0, 0);
        SettingUnitsActivity activity = Robolectric.buildActivity(SettingUnitsActivity.class, nextStartedActivity()).setup().get();
        // Feet, kilograms and kilometres are shown as selected.
        assertEquals(TicketState.SELECT, state(activity, R.id.ticket_ft));
        assertEquals(TicketState.SELECT, state(activity, R.id.ticket_kg));
        assertEquals(TicketState.SELECT, state(activity, R.id.ticket_km));

        activity.findViewById(R.id.ticket_cm).performClick();
        // A second click on an already selected ticket leaves it selected; it does not toggle
        // back.
        activity.findViewById(R.id.ticket_cm).performClick();
        assertEquals(TicketState.SELECT, state(activity, R.id.ticket_cm));
        assertEquals(TicketState.DESELECT, state(activity, R.id.ticket_ft));
        // The in-memory user changes to metric straight away.
        assertEquals(MFUser.Unit.METRIC, user.getUserUnitsHeight());
        idle();
        // Even after the looper runs, the backend still holds imperial, so nothing is saved while
        // the screen stays open.
        assertEquals(MFUser.Unit.IMPERIAL, savedUser().getUserUnitsHeight());

        activity.onBackPressed();
        idle();
        // Pressing back saves the metric height to the backend.
        assertEquals(MFUser.Unit.METRIC, savedUser().getUserUnitsHeight());
    }
}
