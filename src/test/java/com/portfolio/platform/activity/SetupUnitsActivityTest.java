/*
 * Covers the units step of onboarding. The test signs a user in through the shared helper,
 * launches the screen from the intent that its static start method queued, and switches weight and
 * height to imperial. It then checks what the helper's fake backend stored and which screen opens
 * next. The profile singleton and the backend are shared state, so sign-in has to happen before
 * the activity is built.
 */
package com.portfolio.platform.activity;

import static com.portfolio.platform.AccountTestHelper.backend;
import static com.portfolio.platform.AccountTestHelper.idle;
import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static com.portfolio.platform.AccountTestHelper.signIn;
import static org.junit.Assert.assertEquals;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.view.TicketPunchCircleTextStyle;
import com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetupUnitsActivityTest {

    @Test
    public void chosenUnitsAreSavedAndTheHeightStepOpens() {
        signIn("ann@example.com", false);
        SetupUnitsActivity.start(RuntimeEnvironment.getApplication());
        // start only queues an intent on the application, and nextStartedActivity takes that
        // intent off the queue, so the activity is built with the same extras a real launch would
        // carry.
        SetupUnitsActivity activity = Robolectric.buildActivity(SetupUnitsActivity.class, nextStartedActivity()).setup().get();
        // A new user measures in metric units.
        assertEquals(TicketState.SELECT, ((TicketPunchCircleTextStyle) activity.findViewById(R.id.ticket_kg)).getTicketState());

        // Clicking lbs moves the weight selection off kg, which the DESELECT check below confirms;
        // ft does the same for height.
        activity.findViewById(R.id.ticket_lbs).performClick();
        activity.findViewById(R.id.ticket_ft).performClick();
        assertEquals(TicketState.DESELECT, ((TicketPunchCircleTextStyle) activity.findViewById(R.id.ticket_kg)).getTicketState());
        activity.findViewById(R.id.bt_next).performClick();
        // idle lets the save and any posted tasks run, so the backend read below sees the result
        // of the click.
        idle();

        MFUser saved = backend().getUser(MFProfile.getInstance().getCurrentUser().getUserId());
        assertEquals(MFUser.Unit.IMPERIAL, saved.getUserUnitsWeight());
        assertEquals(MFUser.Unit.IMPERIAL, saved.getUserUnitsHeight());
        // Distance was never clicked, so it stays metric; only the two touched units change.
        assertEquals(MFUser.Unit.METRIC, saved.getUserUnitsDistance());
        // After saving, the flow moves on to the fitness onboarding screen.
        assertEquals(FitnessOnboarding1Activity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
