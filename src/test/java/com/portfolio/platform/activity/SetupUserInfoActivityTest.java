/*
 * Covers the profile-details step of onboarding. The open helper calls the screen's static start
 * method with a showBack flag and builds the activity from the queued intent. One test saves a
 * valid profile and moves on to the units step. Another leaves the birthday blank and then makes
 * the backend unavailable. The last signs up through the Facebook button on the welcome screen and
 * tries an email that already belongs to another account. Every check reads either the views, the
 * profile singleton or the helper's fake backend.
 */
package com.portfolio.platform.activity;

import static com.portfolio.platform.AccountTestHelper.backend;
import static com.portfolio.platform.AccountTestHelper.createUser;
import static com.portfolio.platform.AccountTestHelper.idle;
import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static com.portfolio.platform.AccountTestHelper.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetupUserInfoActivityTest {

    /**
     * showBack is passed straight to start; the first test shows that false leaves the up arrow
     * off and true turns it on.
     */
    private static SetupUserInfoActivity open(boolean showBack) {
        SetupUserInfoActivity.start(RuntimeEnvironment.getApplication(), showBack);
        return Robolectric.buildActivity(SetupUserInfoActivity.class, nextStartedActivity()).setup().get();
    }

    /**
     * Text is set without focusing the field first, so only text-change behaviour is exercised
     * here, unlike the sign-up test's helper.
     */
    private static void type(SetupUserInfoActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void profileIsSavedAndTheUnitsStepOpens() {
        signIn("ann@example.com", false);
        SetupUserInfoActivity activity = open(false);
        // Masking with DISPLAY_HOME_AS_UP isolates the up-arrow bit, and zero means the back arrow
        // is off when showBack is false.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_email).getVisibility());
        // Data sync starts checked for this user.
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_data_sync)).isChecked());

        // The floating first-name hint follows the field's content: it is hidden while the field
        // is empty and shown once "Jo" is typed.
        type(activity, R.id.et_first_name, "");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_hint_firstname).getVisibility());
        type(activity, R.id.et_first_name, "Jo");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_hint_firstname).getVisibility());
        type(activity, R.id.et_last_name, "Park");
        // Focusing the birthday field swaps its row background to the pressed drawable;
        // getCreatedFromResId reports which resource the drawable was built from.
        activity.findViewById(R.id.et_birthday).requestFocus();
        assertEquals(R.drawable.login_edittext_press, shadowOf(activity.findViewById(R.id.rl_birthday).getBackground()).getCreatedFromResId());
        type(activity, R.id.et_birthday, "1991-05-06");
        activity.findViewById(R.id.bt_gender_other).performClick();
        // The chosen gender button takes the pressed background.
        assertEquals(R.drawable.bg_button_sex_press, shadowOf(activity.findViewById(R.id.bt_gender_other).getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.bt_next).performClick();
        // idle lets the save reach the backend before it is read.
        idle();

        MFUser saved = backend().getUser(MFProfile.getInstance().getCurrentUser().getUserId());
        assertEquals("Jo", saved.getFirstName());
        assertEquals("Park", saved.getLastName());
        assertEquals("1991-05-06", saved.getBirthday());
        assertEquals(SetupUnitsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // A second instance opened with showBack true has the up bit set, so the mask is nonzero.
        assertTrue((open(true).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void missingFieldsStayAndABackendFailureOpensTheErrorScreen() {
        signIn("ann@example.com", false);
        SetupUserInfoActivity activity = open(true);
        // Only the birthday is cleared, so the required-field error is expected on that field
        // alone.
        type(activity, R.id.et_birthday, "");
        activity.findViewById(R.id.bt_next).performClick();
        idle();
        assertEquals(activity.getString(R.string.sign_up_error_required), ((EditText) activity.findViewById(R.id.et_birthday)).getError().toString());
        // A failed validation starts nothing, so the queue of started activities stays empty.
        assertNull(nextStartedActivity());

        type(activity, R.id.et_birthday, "1991-05-06");
        // With the backend refusing requests, a valid submit is expected to route to the error
        // screen with ERROR_SERVER_MAINTENANCE in EXTRA_ERROR.
        backend().setUnavailable(true);
        activity.findViewById(R.id.bt_next).performClick();
        idle();
        assertEquals(ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE, nextStartedActivity().getSerializableExtra("EXTRA_ERROR"));
    }

    @Test
    public void aTakenEmailIsRefusedOnItsFieldAndTheStoredGenderIsKept() {
        createUser("bob@example.com", "secret12", false);
        // The Facebook sign-up makes a new current user and queues this setup screen; the intent
        // is taken off the queue on the next line of setup.
        Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get().findViewById(R.id.bt_sign_up_facebook).performClick();
        idle();
        MFUser user = MFProfile.getInstance().getCurrentUser();
        // The gender is set on the profile before the screen is built, so the screen starts from a
        // user that already has one.
        user.setGender(MFUser.Gender.MALE);
        SetupUserInfoActivity activity = Robolectric.buildActivity(SetupUserInfoActivity.class, nextStartedActivity()).setup().get();
        type(activity, R.id.et_birthday, "1991-05-06");
        type(activity, R.id.et_email, "bob@example.com");
        activity.findViewById(R.id.bt_next).performClick();
        idle();
        assertEquals(activity.getString(R.string.sign_up_error_email_taken), ((EditText) activity.findViewById(R.id.et_email)).getError().toString());
        // The refused email is not copied onto the current profile.
        assertNull(MFProfile.getInstance().getCurrentUser().getEmail());
        assertNull(nextStartedActivity());

        type(activity, R.id.et_email, "ann@example.com");
        activity.findViewById(R.id.bt_next).performClick();
        idle();
        // No gender button was clicked, so the stored MALE survives the save.
        assertEquals(MFUser.Gender.MALE, backend().getUser(user.getUserId()).getGender());
        assertEquals("ann@example.com", MFProfile.getInstance().getCurrentUser().getEmail());
    }
}
