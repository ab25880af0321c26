/*
 * Drives the app's launcher screen, WelcomeScreenActivity, through sign-up options, back handling
 * and the social sign-in flow. launch checks that the package's launcher intent resolves to that
 * activity and then builds it. The tests click its buttons and check which options are shown,
 * which activity starts next and which error reaches ErrorOnboardingActivity. AccountTestHelper
 * supplies the fake backend, idle, started-service runs and the offline switch. The default locale
 * is put back after each test, since the sign-up options depend on it.
 */
package com.solrerio;

import static com.portfolio.platform.AccountTestHelper.backend;
import static com.portfolio.platform.AccountTestHelper.goOffline;
import static com.portfolio.platform.AccountTestHelper.idle;
import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static com.portfolio.platform.AccountTestHelper.runStartedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.activity.PairingOnboardingActivity;
import com.portfolio.platform.activity.SetupUserInfoActivity;
import com.portfolio.platform.activity.SignUpActivity;
import com.portfolio.platform.activity.WelcomeScreenActivity;
import com.portfolio.platform.activity.authenticate.login.LoginActivity;
import com.portfolio.platform.data.LoginCriteria;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    /**
     * Fails at once if the manifest's launcher entry ever stops being the welcome screen, then
     * runs it through setup to the resumed, visible state.
     */
    private Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeScreenActivity.class.getName(), launchIntent.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeScreenActivity.class, launchIntent).setup().get();
    }

    /**
     * isShown also needs every ancestor visible, and each failure names the view by its resource
     * entry name.
     */
    private static void assertShown(Activity activity, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(activity.getResources().getResourceEntryName(id), shown, activity.findViewById(id).isShown());
        }
    }

    @Test
    public void launcherOpensWelcomeAndSignUpRevealsTheDefaultOptions() {
        // A US locale gives the email, Google and Facebook options.
        Locale.setDefault(Locale.US);
        Activity activity = launch();

        assertSame(RuntimeEnvironment.getApplication(), PortfolioApp.getInstance());
        assertShown(activity, true, R.id.bt_sign_up, R.id.bt_log_in);
        assertShown(activity, false, R.id.bt_sign_up_email, R.id.bt_sign_up_google, R.id.bt_sign_up_facebook);

        activity.findViewById(R.id.bt_sign_up).performClick();

        // The sign-up button is GONE after the click, so it takes no space while the options are
        // open.
        assertEquals(View.GONE, activity.findViewById(R.id.bt_sign_up).getVisibility());
        assertShown(activity, true, R.id.bt_sign_up_email, R.id.bt_sign_up_google, R.id.bt_sign_up_facebook);
        assertShown(activity, false, R.id.bt_sign_up_wechat, R.id.bt_sign_up_weibo);
    }

    @Test
    public void chinaLocaleOffersWechatAndWeibo() {
        // The China locale swaps Google and Facebook for WeChat and Weibo.
        Locale.setDefault(Locale.CHINA);
        Activity activity = launch();

        activity.findViewById(R.id.bt_sign_up).performClick();

        assertShown(activity, true, R.id.bt_sign_up_email, R.id.bt_sign_up_wechat, R.id.bt_sign_up_weibo);
        assertShown(activity, false, R.id.bt_sign_up_google, R.id.bt_sign_up_facebook);
    }

    @Test
    public void logInOpensTheLogInScreenAndEmailTheSignUpScreen() {
        Activity activity = launch();

        activity.findViewById(R.id.bt_log_in).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.bt_sign_up).performClick();
        activity.findViewById(R.id.bt_sign_up_email).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertStarted(Class<?> activity, Intent intent) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    /**
     * Reads the next started activity, requires it to be the error screen and returns its error
     * extra.
     */
    private static ErrorOnboardingActivity.Error startedError() {
        Intent intent = nextStartedActivity();
        assertStarted(ErrorOnboardingActivity.class, intent);
        return (ErrorOnboardingActivity.Error) intent.getSerializableExtra("EXTRA_ERROR");
    }

    @Test
    public void backFoldsTheOptionsThenAsksAgainBeforeGoingHome() {
        Activity activity = launch();
        activity.findViewById(R.id.bt_sign_up).performClick();

        // The first back press only folds the sign-up options and brings back the two main
        // buttons.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.signUpContainer).getVisibility());
        assertShown(activity, true, R.id.bt_sign_up, R.id.bt_log_in);
        activity.findViewById(R.id.bt_sign_up).performClick();
        assertShown(activity, true, R.id.bt_sign_up_email);
        // Folds the reopened options, so the following presses act on the bare screen.
        activity.onBackPressed();

        // On the bare screen, back first only shows a toast and starts nothing.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertNull(nextStartedActivity());
        // Over 2000 ms pass, so the earlier press no longer counts and the next press only warns
        // again.
        ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertNull(nextStartedActivity());
        // A second press inside the window starts the home screen.
        activity.onBackPressed();
        assertTrue(nextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void storedFinishedSignInOpensTheDashboard() {
        // Every one of the six download steps is already marked done, so launch goes straight to
        // the dashboard.
        LoginCriteria criteria = LoginCriteria.getInstance();
        criteria.setUserInfoDownloading(LoginCriteria.State.SUCCESS);
        criteria.setUserDevicesDownloading(LoginCriteria.State.SUCCESS);
        criteria.setSampleDayDownloading(LoginCriteria.State.SUCCESS);
        criteria.setSampleRawDownloading(LoginCriteria.State.SUCCESS);
        criteria.setSleepDayDownloading(LoginCriteria.State.SUCCESS);
        criteria.setSleepSessionDownloading(LoginCriteria.State.SUCCESS);

        launch();

        assertStarted(DashboardActivity.class, nextStartedActivity());
    }

    @Test
    public void socialSignInIsNewFirstThenGoesThroughTheDownloadsToTheDashboard() throws Exception {
        Activity activity = launch();
        // A new social user first goes to profile setup, with a back button.
        activity.findViewById(R.id.bt_sign_up_facebook).performClick();
        idle();
        Intent setup = nextStartedActivity();
        assertStarted(SetupUserInfoActivity.class, setup);
        assertTrue(setup.getBooleanExtra("SHOW_BACK_BUTTON", false));
        MFUser user = MFProfile.getInstance().getCurrentUser();
        // The user is saved as fully registered on the backend, so the next sign-in treats them as
        // returning.
        user.setRegistrationComplete(true);
        backend().saveUser(user);

        activity.findViewById(R.id.bt_sign_up_facebook).performClick();
        idle();
        // No screen starts until the post-sign-in downloads run as services, and then the
        // dashboard opens for the same user.
        assertNull(nextStartedActivity());
        runStartedServices();

        assertStarted(DashboardActivity.class, nextStartedActivity());
        assertEquals(user.getUserId(), MFProfile.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void socialSignInOfAUserWithoutDeviceOpensPairing() {
        Locale.setDefault(Locale.CHINA);
        Activity activity = launch();
        activity.findViewById(R.id.bt_sign_up_weibo).performClick();
        idle();
        // Discards the setup screen from the first, new-user sign-in.
        nextStartedActivity();
        activity.findViewById(R.id.bt_sign_up_weibo).performClick();
        idle();

        assertStarted(PairingOnboardingActivity.class, nextStartedActivity());
    }

    @Test
    public void failedUserDataDownloadSignsOutAndShowsTheNetworkError() {
        Activity activity = launch();
        activity.findViewById(R.id.bt_sign_up_google).performClick();
        idle();
        nextStartedActivity();
        activity.findViewById(R.id.bt_sign_up_google).performClick();
        // The backend goes down after the click but before idling, so the sign-in work that runs
        // on idle fails. The user is then signed out and sent to the network error.
        backend().setUnavailable(true);
        idle();

        assertEquals(ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK, startedError());
        assertNull(MFProfile.getInstance().getCurrentUser());
    }

    @Test
    public void socialSignInErrorsOpenTheirPagesAndMissingWechatItsStorePage() {
        Locale.setDefault(Locale.CHINA);
        Activity activity = launch();
        activity.findViewById(R.id.bt_sign_up_wechat).performClick();
        // With WeChat not installed, the click opens its store page and starts nothing else.
        assertEquals("market://details?id=com.tencent.mm", nextStartedActivity().getDataString());
        assertNull(nextStartedActivity());

        // A backend that is unavailable maps to the server maintenance error.
        backend().setUnavailable(true);
        activity.findViewById(R.id.bt_sign_up_weibo).performClick();
        idle();
        assertEquals(ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE, startedError());

        // Offline, the error appears without idling, before any request goes out.
        goOffline();
        activity.findViewById(R.id.bt_sign_up_weibo).performClick();
        assertEquals(ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK, startedError());
    }
}
