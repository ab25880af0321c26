/*
 * Sends a password-reset request for the email typed into the inherited etEmail field and shows
 * the outcome on screen. requestPasswordReset checks connectivity, shows progress and calls
 * MFProfile.sendResetPassword. Both callback paths hide the progress first. Success hides the
 * reset form, and a failure shows either an inline email error or a separate server-maintenance
 * screen.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrerio.BaseForgotPasswordActivity;
import com.solrerio.ResourceHelper;
import com.katespade.connected.R;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;

public class ForgotPasswordActivity extends BaseForgotPasswordActivity {
    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, ForgotPasswordActivity.class));
    }

    /**
     * Both overrides only delegate to the base class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showInvalidEmailError() {
        super.showInvalidEmailError();
    }

    @Override
    public void requestPasswordReset() {
        // With no network the request is never sent and no progress is shown, so there is nothing
        // to hide before the general network error screen opens.
        if (!isNetworkConnected()) {
            ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
            return;
        }
        showProgress();
        MFProfile.getInstance().sendResetPassword(this, this.etEmail.getText().toString(), new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                // On success the reset form is hidden.
                ForgotPasswordActivity.this.rlResetPassword.setVisibility(View.GONE);
                ForgotPasswordActivity.this.hideProgress();
            }

            @Override
            public void onFail(MFResponse mfResponse, int responseCode) {
                // Progress is hidden before branching on the code, so the screen is usable again
                // whichever failure occurred.
                ForgotPasswordActivity.this.hideProgress();
                switch (responseCode) {
                    // 400 gives the same missing-email message under the field as the default
                    // branch. For example, 500 also ends there.
                    case 400:
                        ForgotPasswordActivity.this.tvEmailError.setVisibility(View.VISIBLE);
                        ForgotPasswordActivity.this.tvEmailError.setText(ResourceHelper.getString(ForgotPasswordActivity.this, R.string.activity_forgot_password_error_miss_email));
                        return;
                    // Both 503 and 504 leave the form and open the server-maintenance error
                    // screen.
                    case 503:
                    case 504:
                        ErrorOnboardingActivity.start(ForgotPasswordActivity.this, ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE);
                        return;
                    default:
                        ForgotPasswordActivity.this.tvEmailError.setVisibility(View.VISIBLE);
                        ForgotPasswordActivity.this.tvEmailError.setText(ResourceHelper.getString(ForgotPasswordActivity.this, R.string.activity_forgot_password_error_miss_email));
                        return;
                }
            }
        });
    }
}
