/*
 * Tests the two answer buttons of the email-progress step after a sign-in. A yes answer saves
 * onboarding as complete on the backend and moves on to device selection. A no answer made while
 * the backend is unavailable opens the general network error page.
 */
package com.portfolio.platform.activity;

import static com.portfolio.platform.AccountTestHelper.backend;
import static com.portfolio.platform.AccountTestHelper.idle;
import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static com.portfolio.platform.AccountTestHelper.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailMyProgressActivityTest {

    @Test
    public void answerCompletesRegistrationAndOpensDeviceSelection() {
        signIn("ann@example.com", false);
        EmailMyProgressActivity activity = Robolectric.buildActivity(EmailMyProgressActivity.class).setup().get();
        activity.findViewById(R.id.bt_yes).performClick();
        idle();

        // The flag is read from the backend's copy of the user, so this proves the answer was
        // saved and not only set locally.
        assertTrue(backend().getUser(MFProfile.getInstance().getCurrentUser().getUserId()).isAllOnboardingComplete());
        Intent next = nextStartedActivity();
        assertEquals(PairingOnboardingDeviceSelectActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only if the extra was explicitly put as false.
        assertFalse(next.getBooleanExtra("FROM_MY_DEVICES", true));
    }

    @Test
    public void aFailedSaveOpensTheNetworkErrorScreen() {
        signIn("ann@example.com", false);
        EmailMyProgressActivity activity = Robolectric.buildActivity(EmailMyProgressActivity.class).setup().get();
        // The backend is switched off after setup, so only the save triggered by the click fails.
        backend().setUnavailable(true);
        activity.findViewById(R.id.bt_no).performClick();
        idle();

        assertEquals(ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK, nextStartedActivity().getSerializableExtra("EXTRA_ERROR"));
    }
}
