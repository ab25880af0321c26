/*
 * Tests the forgot-password form, which submits when the keyboard's done action fires on the email
 * field. A known email hides the form. A malformed or unknown email shows a message under the
 * field, while backend and network failures open an error page and leave the form shown. The base
 * form class is checked to answer an unknown email the same way.
 */
package com.portfolio.platform.activity;

import static com.portfolio.platform.AccountTestHelper.backend;
import static com.portfolio.platform.AccountTestHelper.createUser;
import static com.portfolio.platform.AccountTestHelper.goOffline;
import static com.portfolio.platform.AccountTestHelper.idle;
import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.katespade.connected.R;
import com.solrerio.BaseForgotPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private static ForgotPasswordActivity open() {
        // launch starts the activity from the application. The captured intent is then used to
        // build it.
        ForgotPasswordActivity.launch(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(ForgotPasswordActivity.class, nextStartedActivity()).setup().get();
    }

    private static void reset(BaseForgotPasswordActivity activity, String email) {
        activity.etEmail.setText(email);
        // Firing the done action submits the form as the keyboard would. The idle then runs the
        // posted reset request and its reply.
        activity.etEmail.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private static String error(BaseForgotPasswordActivity activity) {
        // An error only counts if its view is visible, so this checks visibility before reading
        // the text.
        assertEquals(View.VISIBLE, activity.tvEmailError.getVisibility());
        return activity.tvEmailError.getText().toString();
    }

    @Test
    public void knownEmailHidesTheForm() {
        createUser("ann@example.com", "secret12", false);
        ForgotPasswordActivity activity = open();
        // With the email field still empty the reset button starts disabled.
        assertFalse(activity.findViewById(R.id.bt_reset).isEnabled());

        reset(activity, "ann@example.com");

        assertEquals(View.GONE, activity.rlResetPassword.getVisibility());
    }

    @Test
    public void resetErrorsShowTheirMessageOrPage() {
        ForgotPasswordActivity activity = open();
        // A malformed address gets the invalid-email message.
        reset(activity, "ann@");
        assertEquals(activity.getString(R.string.activity_forgot_password_error_invalid_email), error(activity));

        // A well-formed address with no account gets the missing-email message instead.
        reset(activity, "nobody@example.com");
        assertEquals(activity.getString(R.string.activity_forgot_password_error_miss_email), error(activity));

        // With the backend unavailable the form opens the server-maintenance page rather than
        // showing a message.
        backend().setUnavailable(true);
        reset(activity, "nobody@example.com");
        assertEquals(ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE, nextStartedActivity().getSerializableExtra("EXTRA_ERROR"));

        // When offline, it opens the general network page instead, and the form stays visible.
        goOffline();
        reset(activity, "nobody@example.com");
        assertEquals(ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK, nextStartedActivity().getSerializableExtra("EXTRA_ERROR"));
        assertEquals(View.VISIBLE, activity.rlResetPassword.getVisibility());
    }

    @Test
    public void baseFormAnswersAnUnknownEmailTheSameWay() {
        // The base class is built directly, without the ForgotPasswordActivity launch path.
        BaseForgotPasswordActivity activity = Robolectric.buildActivity(BaseForgotPasswordActivity.class).setup().get();

        reset(activity, "nobody@example.com");

        assertEquals(activity.getString(R.string.activity_forgot_password_error_miss_email), error(activity));
    }
}
