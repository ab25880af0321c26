/*
 * Robolectric tests run the login screen against the fake account backend and services from
 * AccountTestHelper. open launches through startLogin, takes the intent it started and builds a
 * controller, so a test can recreate the screen. logIn types both fields, clicks login and idles.
 * Each test then checks the screen's error views or error dialogs, or which activity it routed to
 * while finishing. The flows covered are the password check, the sample download before the
 * dashboard, routing by account and device state, errors for bad input, an unavailable backend or
 * no network, and state kept across recreation.
 */
package com.portfolio.platform.activity.authenticate.login;

import static com.portfolio.platform.AccountTestHelper.backend;
import static com.portfolio.platform.AccountTestHelper.createUser;
import static com.portfolio.platform.AccountTestHelper.goOffline;
import static com.portfolio.platform.AccountTestHelper.idle;
import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static com.portfolio.platform.AccountTestHelper.runStartedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.network.manager.AccountBackend;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.ForgotPasswordActivity;
import com.portfolio.platform.activity.PairingOnboardingActivity;
import com.portfolio.platform.activity.SetupUnitsActivity;
import com.portfolio.platform.activity.SetupUserInfoActivity;
import com.portfolio.platform.activity.UpdateFirmwareActivity;
import com.solrerio.wearables.fsl.fitness.SampleRaw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * startLogin only fires an intent; nextStartedActivity takes that intent so the controller
     * builds the activity the way the app launches it.
     */
    private static ActivityController<LoginActivity> open() {
        LoginActivity.startLogin(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(LoginActivity.class, nextStartedActivity()).setup();
    }

    private static void logIn(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        // Login runs off the click, so idle() lets it finish before the caller asserts.
        idle();
    }

    private static boolean isShown(LoginActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void assertRoutedTo(Class<?> next, LoginActivity activity) {
        // Consumes the next started intent, so each check sees only the start caused by the action
        // just taken.
        Intent intent = nextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void assertDialog(LoginActivity activity, String tag) {
        // Error dialogs are child fragments of the fragment in R.id.content, found there by tag.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertNotNull(tag, fragment.getChildFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void logInChecksThePasswordThenDownloadsTheDataAndOpensTheDashboard() throws Exception {
        long now = System.currentTimeMillis();
        // A ten-minute sample (600000 ms) is uploaded for the user before login, so the final
        // database count shows it was downloaded.
        backend().upload(createUser("ann@example.com", "secret12", true).getUserId(), AccountBackend.KIND_SAMPLES,
                Collections.singletonMap("1", new SampleRaw(now, now + 600000, 5, 0.25, 0.004)));
        LoginActivity activity = open().get();
        // With both fields empty the login button is disabled and drawn at half opacity.
        assertFalse(activity.findViewById(R.id.login).isEnabled());
        assertEquals(0.5f, activity.findViewById(R.id.login).getAlpha(), 0f);

        logIn(activity, "ann@example.com", "wrong123");
        assertTrue(isShown(activity, R.id.emailPasswordError));
        ((EditText) activity.findViewById(R.id.password)).setText("secret1");
        // Editing the password after a failed login hides the combined email/password error.
        assertFalse(isShown(activity, R.id.emailPasswordError));

        logIn(activity, "ann@example.com", "secret12");
        // A correct login starts nothing at first; the dashboard opens only after
        // runStartedServices runs the started services, and by then the sample is stored.
        assertNull(nextStartedActivity());
        runStartedServices();
        assertRoutedTo(DashboardActivity.class, activity);
        assertEquals(1, PortfolioApp.getInstance().getDatabaseHelper().getDao(SampleRaw.class).countOf());
    }

    @Test
    public void aLogInRecreatedWhileTheDataDownloadsOpensTheDashboardOnceTheyAreDone() throws Exception {
        createUser("ann@example.com", "secret12", true);
        ActivityController<LoginActivity> controller = open();
        logIn(controller.get(), "ann@example.com", "secret12");

        // The screen is recreated while the started services are still pending; the new instance
        // must still route once they finish.
        LoginActivity activity = controller.recreate().get();
        runStartedServices();
        assertRoutedTo(DashboardActivity.class, activity);
    }

    @Test
    public void logInRoutesAnAccountWithoutOnboardingToPairingAndANewSocialUserToProfileSetup() {
        // This account, created with false as its third argument, is routed to pairing after
        // login.
        createUser("bob@example.com", "secret12", false);
        LoginActivity activity = open().get();
        logIn(activity, "bob@example.com", "secret12");
        assertRoutedTo(PairingOnboardingActivity.class, activity);

        activity = open().get();
        // The Facebook button logs in with no email typed, and the new social user is sent to
        // profile setup.
        activity.findViewById(R.id.facebook).performClick();
        idle();
        assertRoutedTo(SetupUserInfoActivity.class, activity);
    }

    @Test
    public void logInRoutesAPairedDeviceWithOldFirmwareToTheUpdateElseToUnitsSetup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        createUser("bob@example.com", "secret12", false);
        // A watch is put in range reporting firmware "1.0" and linked; with the latest firmware
        // set to "2.0", login routes to the firmware update.
        ButtonService.putInRange(context, "W0A0000001", "00:11", "watch", "HW.0.0", "1.0", -60, 90);
        Robolectric.buildService(ButtonService.class).create().get().deviceConnectLinkProfile("W0A0000001", "00:11", true);
        ButtonService.setLatestFirmware(context, "HW.0.0", "2.0");
        LoginActivity activity = open().get();
        logIn(activity, "bob@example.com", "secret12");
        assertRoutedTo(UpdateFirmwareActivity.class, activity);

        // Once the latest firmware equals the watch's "1.0", the same login routes to units setup.
        ButtonService.setLatestFirmware(context, "HW.0.0", "1.0");
        activity = open().get();
        logIn(activity, "bob@example.com", "secret12");
        assertRoutedTo(SetupUnitsActivity.class, activity);
    }

    @Test
    public void logInErrorsShowTheirMessages() {
        LoginActivity activity = open().get();
        // A malformed email shows emailError on the screen itself, without any dialog.
        logIn(activity, "not-an-email", "secret12");
        assertTrue(isShown(activity, R.id.emailError));

        // An unavailable backend gives ERROR_SERVER; going offline after that gives ERROR_GENERAL.
        backend().setUnavailable(true);
        logIn(activity, "ann@example.com", "secret12");
        assertDialog(activity, "ERROR_SERVER");

        goOffline();
        logIn(activity, "ann@example.com", "secret12");
        assertDialog(activity, "ERROR_GENERAL");
        // Google sign-in while offline creates no social account and starts nothing.
        activity.findViewById(R.id.google).performClick();
        idle();
        assertNull(backend().findSocialAccount("Google"));
        assertNull(nextStartedActivity());

        activity.findViewById(R.id.forgotPassword).performClick();
        idle();
        assertEquals(ForgotPasswordActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // left_button closes the login screen.
        activity.findViewById(R.id.left_button).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inputAndErrorsSurviveRecreation() {
        ActivityController<LoginActivity> controller = open();
        logIn(controller.get(), "not-an-email", "secret12");

        LoginActivity activity = controller.recreate().get();

        assertEquals("not-an-email", ((EditText) activity.findViewById(R.id.email)).getText().toString());
        assertEquals("secret12", ((EditText) activity.findViewById(R.id.password)).getText().toString());
        assertTrue(isShown(activity, R.id.emailError));
        // The button stays enabled after recreation because both restored fields are non-empty.
        assertTrue(activity.findViewById(R.id.login).isEnabled());
    }
}
