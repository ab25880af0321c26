/*
 * Covers the sign-up form. A helper focuses each field before typing, as a user would, so
 * focus-driven behaviour runs. Another helper fills every field with valid values except the email
 * and submits. The first test walks through the inline hints, the password rule, the date picker
 * and the gender button, then checks the account in the fake backend and the move to profile
 * setup. The second test checks every empty-field error, an email that is already taken, a backend
 * outage and a lost network connection.
 */
package com.portfolio.platform.activity;

import static com.portfolio.platform.AccountTestHelper.backend;
import static com.portfolio.platform.AccountTestHelper.createUser;
import static com.portfolio.platform.AccountTestHelper.goOffline;
import static com.portfolio.platform.AccountTestHelper.idle;
import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /**
     * requestFocus comes before setText so focus listeners, such as the one that opens the date
     * picker, fire as they would for a real user.
     */
    private static void type(SignUpActivity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /**
     * Every field except the email holds a valid value, so the email and the backend state alone
     * decide the outcome.
     */
    private static void submit(SignUpActivity activity, String email) {
        type(activity, R.id.et_first_name, "Ann");
        type(activity, R.id.et_last_name, "Lee");
        type(activity, R.id.et_email, email);
        type(activity, R.id.et_password, "secret12");
        type(activity, R.id.et_birthday, "1990-01-02");
        activity.findViewById(R.id.bt_sign_up_submit).performClick();
        idle();
    }

    /**
     * The error view is asserted visible before its text is returned, so a stale message left in a
     * hidden view fails the test.
     */
    private static String shownError(SignUpActivity activity, int id) {
        TextView error = (TextView) activity.findViewById(id);
        assertEquals(View.VISIBLE, error.getVisibility());
        return error.getText().toString();
    }

    @Test
    public void signUpCreatesTheAccountAndGoesOnToProfileSetup() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(activity, R.id.et_first_name, "Ann");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_hint_firstname).getVisibility());
        type(activity, R.id.et_last_name, "Lee");
        type(activity, R.id.et_email, "ann@example.com");
        // "short" triggers the password instruction and "secret12" clears it.
        type(activity, R.id.et_password, "short");
        assertEquals(activity.getString(R.string.password_instruction), shownError(activity, R.id.tv_password_error));
        type(activity, R.id.et_password, "secret12");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_password_error).getVisibility());
        // Focusing the birthday opens a DatePickerDialog. Its month is zero-based, so
        // updateDate(1990, 0, 2) is stored as "1990-01-02", as checked below.
        activity.findViewById(R.id.et_birthday).requestFocus();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.bt_sign_up_male).performClick();
        idle();
        // selectedGender is read straight from the activity's field once the click has been
        // processed.
        assertEquals(MFUser.Gender.MALE, activity.selectedGender);

        activity.findViewById(R.id.bt_sign_up_submit).performClick();
        idle();

        // A non-null result from checkPassword is expected here, which shows the account was
        // created with this email and password.
        MFUser user = backend().checkPassword("ann@example.com", "secret12");
        assertNotNull(user);
        assertEquals("1990-01-02", user.getBirthday());
        assertEquals(user.getUserId(), MFProfile.getInstance().getCurrentUser().getUserId());
        assertEquals(SetupUserInfoActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Sign-up finishes itself after starting profile setup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signUpShowsFieldErrorsAndRefusesATakenEmail() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Submitting the empty form sets an error on all five fields at once.
        activity.findViewById(R.id.bt_sign_up_submit).performClick();
        idle();
        shownError(activity, R.id.tv_first_name_error);
        shownError(activity, R.id.tv_last_name_error);
        shownError(activity, R.id.tv_birthday_error);
        assertEquals(activity.getString(R.string.sign_up_error_invalid_email), shownError(activity, R.id.tv_email_error));
        assertEquals(activity.getString(R.string.password_instruction), shownError(activity, R.id.tv_password_error));

        // The existing account has an upper-case email, yet the lower-case sign-up below is
        // refused as taken, so the email check here ignores case.
        createUser("ANN@example.com", "other123", false);
        submit(activity, "ann@example.com");
        assertEquals(activity.getString(R.string.sign_up_error_email_taken), shownError(activity, R.id.tv_email_error));

        backend().setUnavailable(true);
        submit(activity, "new@example.com");
        assertEquals(ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE, nextStartedActivity().getSerializableExtra("EXTRA_ERROR"));

        // The backend is still unavailable, but with the network off the network error is reported
        // instead of maintenance.
        goOffline();
        submit(activity, "new@example.com");
        assertEquals(ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK, nextStartedActivity().getSerializableExtra("EXTRA_ERROR"));
    }
}
