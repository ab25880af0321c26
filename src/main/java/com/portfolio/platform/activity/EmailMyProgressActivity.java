/*
 * Email-progress onboarding step: both choices store the user's email-progress preference, mark
 * registration complete and send the updated user through the profile. Navigation happens only in
 * the update callbacks, so the next screen opens once that update finishes: device selection on
 * success, the general network error screen on failure.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;

import com.solrerio.AnalyticsHelper;
import com.solrerio.ThemeHelper;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;

public class EmailMyProgressActivity extends BaseEmailMyProgressActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
    }

    @Override
    protected void enableEmailProgress() {
        final MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        // The two methods differ only in this boolean; registration is marked complete whichever
        // choice the user makes.
        currentUser.setIsEmailProgress(true);
        currentUser.setRegistrationComplete(true);
        MFProfile.getInstance().updateCurrentUser(currentUser, new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                PairingOnboardingDeviceSelectActivity.start(EmailMyProgressActivity.this, false);
            }

            @Override
            public void onFail(MFResponse response, int code) {
                // Failure opens the error screen through start(), which adds
                // FLAG_ACTIVITY_NEW_TASK; this activity is not finished on either path.
                ErrorOnboardingActivity.start(EmailMyProgressActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
            }
        });
    }

    @Override
    protected void disableEmailProgress() {
        final MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        currentUser.setIsEmailProgress(false);
        currentUser.setRegistrationComplete(true);
        MFProfile.getInstance().updateCurrentUser(currentUser, new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                PairingOnboardingDeviceSelectActivity.start(EmailMyProgressActivity.this, false);

            }

            @Override
            public void onFail(MFResponse response, int code) {
                ErrorOnboardingActivity.start(EmailMyProgressActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
            }
        });
    }

    @Override
    protected void logEmailProgressEvent() {
        // The event name is the class's simple name, so renaming the class changes the logged
        // event.
        AnalyticsHelper.getInstance(this).logEvent(EmailMyProgressActivity.class.getSimpleName());
    }
}
