/*
 * Declares the log-in screen's view and presenter. The presenter holds the email and password
 * input and starts email or social sign-in. The view shows that input, the error states, and the
 * next screen once sign-in ends. The two are bound through BaseView's setPresenter.
 */
package com.solrerio;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;

/**
 * The log-in screen's view and presenter, as LoginFragment and LoginActivity use them.
 */
public interface LoginContract {

    interface View extends BaseView<Presenter> {
        /**
         * Receives the Google Play services error code for a failed sign-in whose connection
         * result has no resolution.
         */
        void showGooglePlayServiceError(int errorCode);

        void showSSOResult(ConnectionResult connectionResult);

        void showDashboard();

        /**
         * LoginPresenter passes true here after log-in finds that the first device's firmware is
         * not the latest.
         */
        void showUpdateFirmware(String deviceSerial, String deviceModel, boolean pairingFlow);

        void showPairingOnboarding();

        void showSetupUnit();

        void showSetupUserInfo();

        void enableLogin(boolean enabled);

        void showEmailError();

        void showEmailPasswordError();

        void showNetworkError();

        void showServerError();

        void showGeneralError();

        void showConnectionError();

        void showEmail(String email);

        void showPassword(String password);

        void updateLoginOptions();
    }

    interface Presenter extends BasePresenter {
        void setEmail(String email);

        void setPassword(String password);

        void onEmailChanged(boolean isEmailError);

        void onPasswordChanged(boolean isEmailPasswordError);

        void onLoginEmail();

        void loginWithFacebook(Activity activity);

        void loginWithGoogle(Activity activity);

        void loginWithWeibo(Activity activity);

        void loginWithWechat(Activity activity);
    }
}
