/*
 * Drives the log-in screen. It keeps the typed email and password and their error flags across
 * view recreation, validates and signs in by email or a social provider, then waits for broadcasts
 * saying the user's info and devices have loaded. LoginCriteria holds the download states: the
 * broadcasts update them and checkUserDataLoaded reads them. Once both loads succeed, the view is
 * routed to the dashboard, pairing onboarding, a firmware update or unit setup; a failure of
 * either shows a network error. start registers the receiver and allows login-button updates, and
 * stop undoes both.
 */
package com.solrerio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.misfit.frameworks.buttonservice.model.MisfitDeviceProfile;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.network.utils.NetworkUtils;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUserValidation;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.LoginCriteria;
import com.portfolio.platform.helper.DeviceHelper;
import dagger.internal.Preconditions;

import java.util.List;

/**
 * Keeps the log-in input and error flags, signs in on the account backend and tells the view
 * where to go once the user's info and devices are loaded.
 */
public class LoginPresenter implements LoginContract.Presenter {
    /**
     * Intents for these actions carry a boolean "result" extra that records whether the load
     * succeeded.
     */
    private static final String ACTION_USER_INFO_LOADED = "com.misfit.frameworks.profile.USERINFO.LOADED";
    private static final String ACTION_DEVICES_LOADED = "com.portfolio.platform.manager.DEVICES.LOADED";

    private final LoginContract.View view;
    private String email = "";
    private String password = "";
    private boolean emailError;
    private boolean emailPasswordError;
    /**
     * True from a successful sign-in until routing or a failed load ends the wait. While it is
     * false, checkUserDataLoaded does nothing.
     */
    private boolean waitingForUserData;
    // The view's widgets exist only between start and stop.
    private boolean started;

    /**
     * Every registered action lands here, including the four data-download actions. Only the
     * user-info and devices actions change LoginCriteria; the others just run the check again. A
     * missing "result" extra counts as a failure.
     */
    private final BroadcastReceiver userDataLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra("result", false);
            if (ACTION_USER_INFO_LOADED.equals(intent.getAction())) {
                LoginCriteria.getInstance().setUserInfoDownloading(success ? LoginCriteria.State.SUCCESS : LoginCriteria.State.FAILED);
            } else if (ACTION_DEVICES_LOADED.equals(intent.getAction())) {
                LoginCriteria.getInstance().setUserDevicesDownloading(success ? LoginCriteria.State.SUCCESS : LoginCriteria.State.FAILED);
            }
            checkUserDataLoaded();
        }
    };

    public LoginPresenter(LoginContract.View view) {
        // A null view throws here, instead of failing later on the first view call.
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.updateLoginOptions();
        // showEmail and showPassword go through the text watchers, which clear both errors, so the
        // stored errors are shown again afterwards.
        boolean storedEmailError = emailError;
        boolean storedEmailPasswordError = emailPasswordError;
        view.showEmail(email);
        view.showPassword(password);
        emailError = storedEmailError;
        emailPasswordError = storedEmailPasswordError;
        if (emailError) {
            view.showEmailError();
        }
        if (emailPasswordError) {
            view.showEmailPasswordError();
        }
        // This must be set before updateLoginButton, which does nothing while started is false.
        started = true;
        updateLoginButton();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(PortfolioApp.getInstance());
        // The one receiver is registered once per filter; stop's single unregisterReceiver call
        // removes all of these registrations together.
        broadcastManager.registerReceiver(userDataLoadedReceiver, new IntentFilter(ACTION_USER_INFO_LOADED));
        broadcastManager.registerReceiver(userDataLoadedReceiver, new IntentFilter(ACTION_DEVICES_LOADED));
        // The data downloads record their state themselves.
        for (String download : new String[]{"sampleday", "sampleraw", "sleepday", "sleepsession"}) {
            broadcastManager.registerReceiver(userDataLoadedReceiver, new IntentFilter("action.download." + download + ".success"));
        }
        // If the screen was recreated during a log-in, the states are reloaded and checked at
        // once, because broadcasts sent while stopped were not received.
        if (waitingForUserData) {
            LoginCriteria.getInstance().reload();
            checkUserDataLoaded();
        }
    }

    @Override
    public void stop() {
        started = false;
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(userDataLoadedReceiver);
    }

    @Override
    public void setEmail(String email) {
        // Null becomes the empty string, so the button check and sign-in never see null.
        this.email = email == null ? "" : email;
        updateLoginButton();
    }

    @Override
    public void setPassword(String password) {
        this.password = password == null ? "" : password;
        updateLoginButton();
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public boolean isWaitingForUserData() {
        return waitingForUserData;
    }

    /**
     * A screen recreated during a log-in takes up the wait for the user's data.
     */
    public void setWaitingForUserData(boolean waitingForUserData) {
        this.waitingForUserData = waitingForUserData;
    }

    public void setEmailError(boolean emailError) {
        this.emailError = emailError;
    }

    public void setPasswordError(boolean emailPasswordError) {
        this.emailPasswordError = emailPasswordError;
    }

    public boolean isEmailError() {
        return emailError;
    }

    public boolean isEmailPasswordError() {
        return emailPasswordError;
    }

    @Override
    public void onEmailChanged(boolean isEmailError) {
        emailError = isEmailError;
    }

    @Override
    public void onPasswordChanged(boolean isEmailPasswordError) {
        emailPasswordError = isEmailPasswordError;
    }

    private void updateLoginButton() {
        if (started) {
            view.enableLogin(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password));
        }
    }

    @Override
    public void onLoginEmail() {
        // The format is checked before any network use, so an invalid address shows the email
        // error without a request.
        if (!MFUserValidation.isEmailValid(email)) {
            emailError = true;
            view.showEmailError();
            return;
        }
        // isOnline has already shown the network error when it returns false.
        if (!isOnline()) {
            return;
        }
        MFProfile.getInstance().loginWithEmail(email, password, new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                onLoginSucceeded();
            }

            @Override
            public void onFail(MFResponse response, int code) {
                // Codes 400, 401 and 404 mean wrong credentials, and they set the flag that start
                // shows again after recreation. 503 and 504 mean the server is unavailable. Any
                // other code is a connection error when response is null and a general error
                // otherwise; for example, code 500 with a response shows the general error.
                switch (code) {
                    case 400:
                    case 401:
                    case 404:
                        emailPasswordError = true;
                        view.showEmailPasswordError();
                        break;
                    case 503:
                    case 504:
                        view.showServerError();
                        break;
                    default:
                        if (response == null) {
                            view.showConnectionError();
                        } else {
                            view.showGeneralError();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void loginWithFacebook(Activity activity) {
        if (isOnline()) {
            MFProfile.getInstance().loginWithFacebook(activity, socialLoginCallback);
        }
    }

    @Override
    public void loginWithGoogle(Activity activity) {
        if (isOnline()) {
            MFProfile.getInstance().loginWithGoogle(activity, socialLoginCallback);
        }
    }

    @Override
    public void loginWithWeibo(Activity activity) {
        if (isOnline()) {
            MFProfile.getInstance().loginWithWeibo(activity, socialLoginCallback);
        }
    }

    @Override
    public void loginWithWechat(Activity activity) {
        if (isOnline()) {
            MFProfile.getInstance().loginWithWechat(activity, socialLoginCallback);
        }
    }

    /**
     * Shows the network error when there is no connection.
     */
    private boolean isOnline() {
        if (NetworkUtils.isNetworkAvailable(PortfolioApp.getInstance())) {
            return true;
        }
        view.showNetworkError();
        return false;
    }

    /**
     * All four social sign-ins share this callback. NEW_USER saves the user and goes straight to
     * user-info setup without waiting for data, while SUCCESS takes the same path as email log-in.
     * Any other result changes nothing on the view.
     */
    private final MFProfile.SocialLoginCallback socialLoginCallback = new MFProfile.SocialLoginCallback() {
        @Override
        public void onCompletion(Result result) {
            switch (result) {
                case NEW_USER:
                    MFProfile.getInstance().saveCurrentUser();
                    LoginCriteria.getInstance().reset();
                    view.showSetupUserInfo();
                    break;
                case SUCCESS:
                    onLoginSucceeded();
                    break;
                case ERROR:
                    view.showGeneralError();
                    break;
                case ERROR_SERVER_UNAVAILABLE:
                    view.showServerError();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCompletionWithError(Result result, ConnectionResult connectionResult) {
            // A resolvable result goes to the view so it can be resolved with the user; otherwise
            // only the error code is shown.
            if (connectionResult.hasResolution()) {
                view.showSSOResult(connectionResult);
            } else {
                view.showGooglePlayServiceError(connectionResult.getErrorCode());
            }
        }
    };

    /**
     * Loads the signed-in user's info and devices; the view is routed once both have answered
     * (and, for an onboarded user, once the user's data is downloaded).
     */
    private void onLoginSucceeded() {
        // reset clears the load states of any earlier attempt, so a stale SUCCESS or FAILED cannot
        // route this one.
        LoginCriteria.getInstance().reset();
        LoginCriteria.getInstance().setLoginProgress(true);
        waitingForUserData = true;
        // The load results come back as broadcasts, which userDataLoadedReceiver handles.
        PortfolioApp.getInstance().downloadUserData();
    }

    private void checkUserDataLoaded() {
        LoginCriteria.State userInfoState = LoginCriteria.getInstance().getUserInfoDownloading();
        LoginCriteria.State devicesState = LoginCriteria.getInstance().getUserDevicesDownloading();
        // Broadcasts arriving after routing still update LoginCriteria but route nothing, because
        // the wait has ended.
        if (!waitingForUserData) {
            return;
        }
        if (userInfoState == LoginCriteria.State.SUCCESS && devicesState == LoginCriteria.State.SUCCESS) {
            // An onboarded user goes to the dashboard only once the data is downloaded. Otherwise
            // the download starts and waitingForUserData stays true, so the download success
            // broadcasts run this check again.
            if (MFProfile.getInstance().getCurrentUser().isAllOnboardingComplete()) {
                // As after a social sign-in on the welcome screen, the dashboard waits for the
                // user's data.
                if (WelcomeActivity.isDataDownloaded(PortfolioApp.getInstance())) {
                    waitingForUserData = false;
                    view.showDashboard();
                } else {
                    WelcomeActivity.startDownloadData(PortfolioApp.getInstance());
                }
                return;
            }
            // From here on the routing is final, so the wait ends before the view is told where to
            // go.
            waitingForUserData = false;
            List<MisfitDeviceProfile> devices = DeviceHelper.getInstance().getAllDeviceProfiles();
            if (devices.isEmpty()) {
                view.showPairingOnboarding();
                return;
            }
            // Only the first stored device decides. Outdated firmware opens the update screen in
            // the pairing flow; anything else, including a null profile, goes to unit setup.
            MisfitDeviceProfile deviceProfile = devices.get(0);
            if (deviceProfile != null && !DeviceHelper.getInstance().isLatestFirmware(deviceProfile.getDeviceModel(), deviceProfile.getFirmwareVersion())) {
                view.showUpdateFirmware(deviceProfile.getDeviceSerial(), deviceProfile.getDeviceModel(), true);
            } else {
                view.showSetupUnit();
            }
        } else if (userInfoState == LoginCriteria.State.FAILED || devicesState == LoginCriteria.State.FAILED) {
            waitingForUserData = false;
            LoginCriteria.getInstance().reset();
            view.showNetworkError();
        }
    }
}
