/*
 * Runs the welcome screen: it offers email and social sign-up, then guides a logged-in user
 * through onboarding to the dashboard. Each social login goes through an MFProfile callback; on
 * SUCCESS, onLoginSuccess resets the shared LoginCriteria singleton and starts the user-data
 * download while the progress indicator stays up. Six local-broadcast receivers, registered in
 * onResume and unregistered in onPause, write each load or download state into LoginCriteria and
 * then re-run checkOnboardingCompleted or checkToGoToDashboard. checkOnboardingCompleted waits
 * until user info and devices both report SUCCESS, then starts the fitness and sleep downloads or
 * sends the user to firmware update, units setup or pairing. The dashboard opens only when all
 * four download states are SUCCESS, and a FAILED load signs the user out.
 */
package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.MisfitDeviceProfile;
import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.network.utils.NetworkUtils;
import com.misfit.frameworks.profile.MFLoginGoogleManager;
import com.misfit.frameworks.profile.MFLoginWechatManager;
import com.misfit.frameworks.profile.MFLoginWeiboManager;
import com.misfit.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.activity.PairingOnboardingActivity;
import com.portfolio.platform.activity.SetupUnitsActivity;
import com.portfolio.platform.activity.SetupUserInfoActivity;
import com.portfolio.platform.activity.SignUpActivity;
import com.portfolio.platform.activity.UpdateFirmwareActivity;
import com.portfolio.platform.activity.WelcomeScreenActivity;
import com.portfolio.platform.activity.authenticate.login.LoginActivity;
import com.portfolio.platform.data.LoginCriteria;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.service.BackendFitnessService;
import com.portfolio.platform.service.BackendGoalTrackingService;
import com.portfolio.platform.service.UploadSleepDayIntentService;
import com.portfolio.platform.service.UploadSleepSessionIntentService;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Most steps are protected (initViews, setClickListeners, openLoginScreen, updateButtonsForLocale,
 * the receivers), so a subclass can replace them, but onCreate and onResume still fix the order in
 * which they run.
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Public view fields are bound by initViews, so they stay null until onCreate has run it;
     * onBackPressed and the click listeners read them without null checks.
     */
    public Button signUpButton;
    public FrameLayout signUpContainer;
    public TextView logInTextView;
    public LinearLayout hiddenContainer;

    /**
     * The four social buttons are shown or hidden by updateButtonsForLocale on every resume, so
     * the set visible at any moment follows the current default locale.
     */
    protected Button emailSignUpButton;
    protected Button facebookSignUpButton;
    protected Button weiboSignUpButton;
    protected Button googleSignUpButton;
    protected Button wechatSignUpButton;
    private static final String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Records the user-info load result, then re-runs checkOnboardingCompleted, which acts only
     * when both this state and the devices state are settled.
     */
    protected BroadcastReceiver userInfoLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "result" extra defaults to false, so a broadcast that lacks it is recorded as
            // FAILED, and checkOnboardingCompleted then signs the user out and shows the network
            // error.
            boolean success = intent.getBooleanExtra("result", false);
            if (success) {
                MFLogger.d(TAG, "mUserInfoLoadedReceiver - success");
                LoginCriteria.getInstance().setUserInfoDownloading(LoginCriteria.State.SUCCESS);
            } else {
                MFLogger.d(TAG, "mUserInfoLoadedReceiver - failed");
                LoginCriteria.getInstance().setUserInfoDownloading(LoginCriteria.State.FAILED);
            }
            checkOnboardingCompleted();
        }
    };

    /**
     * Records the device-list load result, the second of the two states checkOnboardingCompleted
     * needs before it moves on; the extra is read the same way as above.
     */
    protected BroadcastReceiver userDevicesLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra("result", false);
            if (success) {
                MFLogger.d(TAG, "mUserDevicesLoadedReceiver - success");
                LoginCriteria.getInstance().setUserDevicesDownloading(LoginCriteria.State.SUCCESS);
            } else {
                MFLogger.d(TAG, "mUserDevicesLoadedReceiver - failed");
                LoginCriteria.getInstance().setUserDevicesDownloading(LoginCriteria.State.FAILED);
            }
            checkOnboardingCompleted();
        }
    };

    /**
     * Any broadcast on this action counts as SUCCESS, because no extra is read.
     * checkToGoToDashboard goes on only once all four download states are SUCCESS.
     */
    protected BroadcastReceiver sampleDayDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoginCriteria.getInstance().setSampleDayDownloading(LoginCriteria.State.SUCCESS);
            checkToGoToDashboard();
        }
    };

    /**
     * Same pattern as the sample-day receiver, applied to the raw-sample download state.
     */
    protected BroadcastReceiver sampleRawDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoginCriteria.getInstance().setSampleRawDownloading(LoginCriteria.State.SUCCESS);
            checkToGoToDashboard();
        }
    };

    /**
     * Same pattern, applied to the sleep-day download state.
     */
    protected BroadcastReceiver sleepDayDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoginCriteria.getInstance().setSleepDayDownloading(LoginCriteria.State.SUCCESS);
            checkToGoToDashboard();
        }
    };

    /**
     * Same pattern, applied to the sleep-session download state; whichever of the four arrives
     * last is the one that opens the dashboard.
     */
    protected BroadcastReceiver sleepSessionDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoginCriteria.getInstance().setSleepSessionDownloading(LoginCriteria.State.SUCCESS);
            checkToGoToDashboard();
        }
    };

    /**
     * Set by the first back press while the sign-up options are collapsed and cleared 2000 ms
     * later, so only a second press inside that window leaves for the home screen.
     */
    protected boolean exitPending = false;

    @Override
    protected void setupToolbar() {
        // Do nothing
    }

    /**
     * Starts WelcomeScreenActivity, not this class, in a new task and clears the current task, so
     * nothing behind it remains on the back stack.
     */
    public static void launchWelcome(Context context) {
        Intent starter = new Intent(context, WelcomeScreenActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Criteria are reloaded before the check because the receivers are unregistered while
        // paused, and LocalBroadcastManager does not keep broadcasts for them; this check catches
        // any load that finished in the meantime.
        LoginCriteria.getInstance().reload();
        MFLogger.d(TAG, "onResume()");
        checkOnboardingCompleted();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_welcome));
        // These action strings must match the senders exactly, or the receivers never fire and
        // onboarding stalls behind the progress indicator.
        LocalBroadcastManager.getInstance(this).registerReceiver(userInfoLoadedReceiver,
                new IntentFilter("com.misfit.frameworks.profile.USERINFO.LOADED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(userDevicesLoadedReceiver,
                new IntentFilter("com.portfolio.platform.manager.DEVICES.LOADED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(sampleDayDownloadReceiver,
                new IntentFilter("action.download.sampleday.success"));
        LocalBroadcastManager.getInstance(this).registerReceiver(sampleRawDownloadReceiver,
                new IntentFilter("action.download.sampleraw.success"));
        LocalBroadcastManager.getInstance(this).registerReceiver(sleepDayDownloadReceiver,
                new IntentFilter("action.download.sleepday.success"));
        LocalBroadcastManager.getInstance(this).registerReceiver(sleepSessionDownloadReceiver,
                new IntentFilter("action.download.sleepsession.success"));
        updateButtonsForLocale();
    }

    /**
     * Update Buttons
     */
    protected void updateButtonsForLocale() {
        // Builds language_country from the default locale. For example, Chinese in China gives
        // "zh_CN" and shows the WeChat and Weibo buttons, while "zh_TW", "en_US" or a locale with
        // no country ("zh_") shows Google and Facebook.
        String currentLocale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        if (currentLocale.equalsIgnoreCase("zh_CN")) {
            wechatSignUpButton.setVisibility(View.VISIBLE);
            weiboSignUpButton.setVisibility(View.VISIBLE);
            googleSignUpButton.setVisibility(View.GONE);
            facebookSignUpButton.setVisibility(View.GONE);
        } else {
            wechatSignUpButton.setVisibility(View.GONE);
            weiboSignUpButton.setVisibility(View.GONE);
            googleSignUpButton.setVisibility(View.VISIBLE);
            facebookSignUpButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent returns the new intent; without it the
        // WeChat manager would be handed the intent that first launched the activity.
        setIntent(intent);
        MFLoginWechatManager.getInstance().onNewIntent(getIntent());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the Weibo manager, whatever its requestCode, so
        // results meant for other flows reach it as well.
        MFLoginWeiboManager.getInstance().authorizeCallBack(requestCode, resultCode, data);
    }

    private void loginWithWeibo() {
        // The network check comes before showProgress, so the offline path never leaves a progress
        // indicator to hide.
        if (!isNetworkConnected()) {
            ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
        } else {
            showProgress();
            // Keys, redirect URL and scope list are set again before each login call, so they are
            // in place even on the first attempt after launch.
            MFLoginWeiboManager.getInstance().setWeiboConfigKeys("YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            MFProfile.getInstance().loginWithWeibo(this, new MFProfile.SocialLoginCallback() {

                @Override
                public void onCompletion(MFProfile.SocialLoginCallback.Result result) {
                    // NEW_USER goes to profile setup. SUCCESS leaves the progress indicator up,
                    // because onLoginSuccess keeps loading; CANCELLED only logs; ERROR and
                    // ERROR_SERVER_UNAVAILABLE open different error screens.
                    switch (result) {
                        case NEW_USER:
                            hideProgress();
                            startProfileSetupActivity();
                            break;
                        case SUCCESS:
                            onLoginSuccess();
                            break;
                        case ERROR:
                            hideProgress();
                            MFLogger.e(TAG, "Login with weibo fail");
                            ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL);
                            break;
                        case CANCELLED:
                            hideProgress();
                            MFLogger.e(TAG, "Login with weibo cancelled");
                            break;
                        case ERROR_SERVER_UNAVAILABLE:
                            hideProgress();
                            MFLogger.e(TAG, "Login with weibo fail. Our server is down.");
                            ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onCompletionWithError(MFProfile.SocialLoginCallback.Result result, ConnectionResult error) {
                    // A failure with a connection result only hides the progress indicator and
                    // shows no error screen.
                    hideProgress();
                }
            });
        }
    }

    /**
     * Public and taking a single View, the signature a layout's onClick attribute needs; it runs
     * the same flow as the Weibo button's listener.
     */
    public void onClickBtWeibo(View view) {
        loginWithWeibo();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // unregister broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoLoadedReceiver);
        // Mirrors the registrations in onResume one for one, so no receiver acts while the
        // activity is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userDevicesLoadedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sampleDayDownloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sampleRawDownloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sleepDayDownloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sleepSessionDownloadReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because findViewById looks up views only in the
        // current content view.
        setContentView(R.layout.activity_welcome);

        // initViews must run before setClickListeners, which calls methods on the fields it binds.
        initViews();
        setClickListeners();
    }

    protected void initViews() {
        signUpButton = (Button) findViewById(R.id.bt_sign_up);
        signUpContainer = (FrameLayout) findViewById(R.id.signUpContainer);
        emailSignUpButton = (Button) findViewById(R.id.bt_sign_up_email);
        googleSignUpButton = (Button) findViewById(R.id.bt_sign_up_google);
        wechatSignUpButton = (Button) findViewById(R.id.bt_sign_up_wechat);
        weiboSignUpButton = (Button) findViewById(R.id.bt_sign_up_weibo);
        facebookSignUpButton = (Button) findViewById(R.id.bt_sign_up_facebook);
        weiboSignUpButton = (Button) findViewById(R.id.bt_sign_up_weibo);
        wechatSignUpButton = (Button) findViewById(R.id.bt_sign_up_wechat);
        logInTextView = (TextView) findViewById(R.id.bt_log_in);
        hiddenContainer = (LinearLayout) findViewById(R.id.hiddenContainer);
    }

    protected void openLoginScreen() {
        LoginActivity.startLogin(this);
    }

    protected void setClickListeners() {

        logInTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLoginScreen();
            }
        });

        // Opens the sign-up options in place of the single button; onBackPressed collapses them
        // again.
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUpContainer.setVisibility(View.VISIBLE);
                hiddenContainer.setVisibility(View.VISIBLE);
                signUpButton.setVisibility(View.GONE);
            }
        });

        emailSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUpActivity.start(WelcomeActivity.this);
            }
        });

        facebookSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Facebook flow checks the network and handles each result the same way as the
                // Weibo flow.
                if(!isNetworkConnected()) {
                    ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
                } else {
                    showProgress();
                    MFProfile.getInstance().loginWithFacebook(WelcomeActivity.this, new MFProfile.SocialLoginCallback() {

                        @Override
                        public void onCompletion(MFProfile.SocialLoginCallback.Result result) {
                            switch (result) {
                                case NEW_USER:
                                    hideProgress();
                                    startProfileSetupActivity();
                                    break;
                                case SUCCESS:
                                    onLoginSuccess();
                                    break;
                                case ERROR:
                                    hideProgress();
                                    MFLogger.e(TAG, "Login with facebook fail");
                                    ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL);
                                    break;
                                case CANCELLED:
                                    hideProgress();
                                    MFLogger.e(TAG, "Login with facebook cancelled");
                                    break;
                                case ERROR_SERVER_UNAVAILABLE:
                                    hideProgress();
                                    MFLogger.e(TAG, "Login with facebook fail. Our server is down.");
                                    ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onCompletionWithError(MFProfile.SocialLoginCallback.Result result, ConnectionResult error) {
                            hideProgress();
                        }
                    });
                }
            }
        });

        googleSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Google flow differs from the others in two places: a cancel can still show
                // an error, and the Google manager is torn down after every outcome.
                if (!isNetworkConnected()) {
                    ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
                } else {
                    showProgress();
                    MFProfile.getInstance().loginWithGoogle(WelcomeActivity.this, new MFProfile.SocialLoginCallback() {

                        @Override
                        public void onCompletion(MFProfile.SocialLoginCallback.Result result) {
                            switch (result) {
                                case NEW_USER:
                                    hideProgress();
                                    startProfileSetupActivity();
                                    break;
                                case SUCCESS:
                                    onLoginSuccess();
                                    break;
                                case ERROR:
                                    hideProgress();
                                    MFLogger.e(TAG, "Login with google fail");
                                    ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL);
                                    break;
                                case CANCELLED:
                                    hideProgress();
                                    MFLogger.e(TAG, "Login with google cancelled");
                                    // Only report an error when there is no usable connection
                                    if (!NetworkUtils.isNetworkAvailable(PortfolioApp.getInstance())
                                            || !(NetworkUtils.isWifi(PortfolioApp.getInstance())
                                            || NetworkUtils.is3g(PortfolioApp.getInstance()))) {
                                        // For example, on Wi-Fi or 3G a cancel only logs; with no
                                        // network, or a connection that is neither Wi-Fi nor 3G,
                                        // the general error screen opens.
                                        ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL);
                                    }
                                    break;
                                case ERROR_SERVER_UNAVAILABLE:
                                    hideProgress();
                                    MFLogger.e(TAG, "Login with google fail. Our server is down.");
                                    ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE);
                                    break;
                                default:
                                    break;
                            }
                            // This sits after the switch, so it runs for every result, including
                            // the default case.
                            MFLoginGoogleManager.onDestroy();
                        }

                        @Override
                        public void onCompletionWithError(MFProfile.SocialLoginCallback.Result result, ConnectionResult error) {
                            hideProgress();
                            // Torn down here as well, so the error path also ends the Google
                            // session.
                            MFLoginGoogleManager.onDestroy();
                        }

                    });
                }
            }
        });

        weiboSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithWeibo();
            }
        });

        wechatSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs before the installed-app check, so an offline user sees
                // the network error rather than the store page.
                if (!isNetworkConnected()) {
                    ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
                } else {
                    // If the package named here is not installed, its store page opens, and the
                    // return skips showProgress, so nothing is left to hide.
                    if (!AppInfoHelper.isAppInstalled(WelcomeActivity.this, "com.tencent.mm")) {
                        AppInfoHelper.openAppInStore(WelcomeActivity.this, "com.tencent.mm");
                        return;
                    }
                    showProgress();
                    // Config keys are set on each attempt, before loginWithWechat; the reply
                    // arrives through onNewIntent, which passes it to the WeChat manager.
                    MFLoginWechatManager.getInstance().setWechatConfigKeys("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
                    MFProfile.getInstance().loginWithWechat(WelcomeActivity.this, new MFProfile.SocialLoginCallback() {

                        @Override
                        public void onCompletion(Result result) {
                            switch (result) {
                                case NEW_USER:
                                    hideProgress();
                                    startProfileSetupActivity();
                                    break;
                                case SUCCESS:
                                    onLoginSuccess();
                                    break;
                                case ERROR:
                                    hideProgress();
                                    MFLogger.e(TAG, "Login with wechat fail");
                                    ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL);
                                    break;
                                case CANCELLED:
                                    hideProgress();
                                    MFLogger.e(TAG, "Login with wechat cancelled");
                                    break;
                                case ERROR_SERVER_UNAVAILABLE:
                                    hideProgress();
                                    MFLogger.e(TAG, "Login with wechat fail. Our server is down.");
                                    ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onCompletionWithError(MFProfile.SocialLoginCallback.Result result, ConnectionResult error) {
                            // Same as the other providers: this failure path only hides the
                            // progress indicator.
                            hideProgress();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // GONE means the sign-up options are collapsed. With them collapsed, back needs two
        // presses inside 2000 ms to leave; with them open, back only collapses them.
        if (signUpContainer.getVisibility() == View.GONE) {
            if (exitPending) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // Leaves by opening the home screen rather than finishing, so this activity stays
                // in its task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Toast.makeText(this, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
                exitPending = true;
                // A Handler created here binds to the main looper, so the reset runs on the same
                // thread that reads exitPending.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        } else {
            // Restores the sign-up button and log-in link; hiddenContainer keeps whatever
            // visibility the sign-up click gave it.
            signUpContainer.setVisibility(View.GONE);
            signUpButton.setVisibility(View.VISIBLE);
            logInTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Criteria are reset first, so the login-progress flag set next is not wiped. Progress stays
     * shown; it is hidden later by checkOnboardingCompleted or checkToGoToDashboard.
     */
    protected void onLoginSuccess() {
        // Reset onboarding criteria
        LoginCriteria.getInstance().reset();
        LoginCriteria.getInstance().setLoginProgress(true);

        // Runs after the criteria are set, so completeLogin works on a freshly reset LoginCriteria
        // that has the login-progress flag set.
        completeLogin();

        PortfolioApp.getInstance().downloadUserData();
    }

    /**
     * Decision by the two load states. Both SUCCESS moves on; either FAILED signs out; any other
     * mix, for example SUCCESS with one still loading, does nothing and waits for the next
     * broadcast or resume.
     */
    protected synchronized void checkOnboardingCompleted() {
        LoginCriteria.State downloadingDeviceState = LoginCriteria.getInstance().getUserDevicesDownloading();
        LoginCriteria.State userInfoLoadingState = LoginCriteria.getInstance().getUserInfoDownloading();
        MFLogger.d(TAG, "checkOnboardingCompleted() - userDeviceLoadingState = " + downloadingDeviceState + ", userInfoLoadingState = " + userInfoLoadingState);
        if (userInfoLoadingState == LoginCriteria.State.SUCCESS && downloadingDeviceState == LoginCriteria.State.SUCCESS) {
            // If the four downloads are already done, the dashboard has just been launched, so the
            // routing and the analytics lines below are skipped.
            if (checkToGoToDashboard()) {
                return;
            }
            // getCurrentUser must return a user here, or this line throws; a fully onboarded user
            // only starts downloads, and the progress indicator stays up until
            // checkToGoToDashboard.
            if (MFProfile.getInstance().getCurrentUser().isAllOnboardingComplete()) {
                startDownloadData(this);
            } else {
                // Not all onboarding completed

                // Remove progress bar
                hideProgress();

                // Get the paired device
                List<MisfitDeviceProfile> devices = DeviceHelper.getInstance().getAllDeviceProfiles();
                // Only the first device profile is considered; an empty list goes to pairing.
                if (devices.size() > 0) {
                    // If some device was paired previously
                    MisfitDeviceProfile deviceProfile = devices.get(0);
                    // A null first profile, or one already on the latest firmware, goes to units
                    // setup; only an outdated firmware opens the update screen.
                    if (deviceProfile != null && !DeviceHelper.getInstance().isLatestFirmware(deviceProfile.getDeviceModel(), deviceProfile.getFirmwareVersion())) {
                        UpdateFirmwareActivity.start(WelcomeActivity.this, deviceProfile.getDeviceSerial(), deviceProfile.getDeviceModel(), true);
                    } else {
                        SetupUnitsActivity.start(WelcomeActivity.this);
                    }
                } else {
                    // If no previously paired device
                    PairingOnboardingActivity.start(WelcomeActivity.this);
                }
            }

            // Reads the analytics alarm setting and stores it back through the same helper.
            boolean alarmEnabled = AnalyticsHelper.getInstance(PortfolioApp.getInstance()).isAlarmEnabled();
            AnalyticsHelper.getInstance(PortfolioApp.getInstance()).setAlarmEnabled(alarmEnabled);
        } else if (userInfoLoadingState == LoginCriteria.State.FAILED || downloadingDeviceState == LoginCriteria.State.FAILED) {
            // Either load failing clears the criteria and signs out before the error screen opens;
            // this runs even when the other state is SUCCESS.
            LoginCriteria.getInstance().reset();
            signOut(null);
            hideProgress();
            ErrorOnboardingActivity.start(WelcomeActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
        }
    }

    /**
     * Returns whether the dashboard was launched, so checkOnboardingCompleted can stop at once
     * when it was.
     */
    protected synchronized boolean checkToGoToDashboard() {
        boolean downloaded = isDataDownloaded(this);
        if (downloaded) {
            // Progress is hidden only on the launch path; when the data is not yet complete the
            // indicator stays up until a later download broadcast.
            hideProgress();

            // Go to dashboard
            DashboardActivity.launchDefault(this);
        }
        return downloaded;
    }

    /**
     * Starts the downloads of an onboarded user's data; the log-in screen runs it too. It runs
     * from onResume and from both load receivers, so the flag keeps the downloads from being
     * started more than once. isDataDownloaded clears it after all four succeed.
     */
    public static void startDownloadData(Context context) {
        if (!LoginCriteria.getInstance().isDownloadData()) {
            MFLogger.d(TAG, "checkOnboardingCompleted() - startDownLoadData");
            LoginCriteria.getInstance().setDownloadData(true);
            // Samples and sleep sessions are requested from three days before now; sample days and
            // sleep days get today's date as a formatted day string.
            BackendFitnessService.downloadSamples(context, DateUtils.minusDays(Calendar.getInstance().getTime(), 3));
            BackendFitnessService.downloadSampleDays(context, DateUtils.formatDay(Calendar.getInstance().getTime()));
            // The uploads start in the same round as the downloads, not after them.
            BackendFitnessService.startUpload(context);
            UploadSleepSessionIntentService.downloadSleepSessions(context, DateUtils.minusDays(Calendar.getInstance().getTime(), 3));
            UploadSleepDayIntentService.downloadSleepDays(context, DateUtils.formatDay(Calendar.getInstance().getTime()));
            UploadSleepSessionIntentService.startUpload(context);
            // Goal tracking is requested with an empty Bundle, and it is not one of the four
            // states isDataDownloaded checks, so the dashboard does not wait for it.
            BackendGoalTrackingService.downloadGoalTracking(context, new Bundle());
        }
    }

    /**
     * True once all four download states are SUCCESS; then the flag is cleared and a second
     * samples and sleep-session request is sent. The log-in screen checks it too.
     */
    public static boolean isDataDownloaded(Context context) {
        boolean downloaded = false;
        LoginCriteria.State sampleDayDownloadingState = LoginCriteria.getInstance().getSampleDayDownloading();
        LoginCriteria.State sampleRawDownloadingState = LoginCriteria.getInstance().getSampleRawDownloading();
        LoginCriteria.State sleepDayDownloadingState = LoginCriteria.getInstance().getSleepDayDownloading();
        LoginCriteria.State sleepSessionDownloadingState = LoginCriteria.getInstance().getSleepSessionDownloading();
        MFLogger.d(TAG, "Inside checkToGoToDashboard - mSampleDayDownloadingState = " + sampleDayDownloadingState.name()
                + ", mSampleRawDownloadingState = " + sampleRawDownloadingState.name()
                + ", mSleepDayDownloaded = " + sleepDayDownloadingState.name()
                + ", mSleepSessionDownloaded = " + sleepSessionDownloadingState.name());
        // All four must be SUCCESS. For example, three SUCCESS and one still loading returns
        // false, with no side effects.
        if (sampleDayDownloadingState == LoginCriteria.State.SUCCESS &&
                sampleRawDownloadingState == LoginCriteria.State.SUCCESS &&
                sleepDayDownloadingState == LoginCriteria.State.SUCCESS &&
                sleepSessionDownloadingState == LoginCriteria.State.SUCCESS) {
            downloaded = true;
            // Clears the flag so checkOnboardingCompleted may start a fresh download round later.
            LoginCriteria.getInstance().setDownloadData(false);
            // Three days back from now: run on the 10th, this requests from the 7th, here passed
            // through formatDate rather than as the Date used in startDownloadData.
            Calendar calendar= Calendar.getInstance();
            calendar.add(Calendar.DATE, -3);
            BackendFitnessService.downloadSamples(context, DateUtils.formatDate(calendar.getTime()));
            UploadSleepSessionIntentService.downloadSleepSessions(context, DateUtils.formatDate(calendar.getTime()));
        }
        return downloaded;
    }

    /**
     * A new user goes to setup with the login completed, the criteria reset and the device cache
     * cleared, so no device profile cached before this login carries into setup.
     */
    protected void startProfileSetupActivity() {
        MFLogger.d(TAG, "startProfileSetupActivity: ");
        completeLogin();
        // Reset onboarding criteria
        LoginCriteria.getInstance().reset();
        DeviceHelper.getInstance().clearDeviceCache();
        // move to setup page
        SetupUserInfoActivity.start(this, true);
    }
}
