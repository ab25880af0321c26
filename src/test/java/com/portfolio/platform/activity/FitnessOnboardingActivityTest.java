/*
 * Tests the four fitness onboarding steps: height, weight, step goal and sleep goal. Each step
 * reads the value typed into et_value when next is clicked, converts it from the user's unit and
 * saves it to the backend. In onboarding mode it then starts the next step, and in edit mode it
 * finishes instead. savedUser reads the backend copy, so the assertions check what was saved. The
 * debounce reset runs before each test, because enter and skip rely on clicks being accepted.
 */
package com.portfolio.platform.activity;

import static com.portfolio.platform.AccountTestHelper.backend;
import static com.portfolio.platform.AccountTestHelper.idle;
import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static com.portfolio.platform.AccountTestHelper.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.helper.FitnessHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FitnessOnboardingActivityTest {

    /**
     * ButterKnife's click debouncing is static: a click another test left without idling would
     * swallow this test's clicks.
     */
    @Before
    public void enableClicks() throws Exception {
        // The field is private and static, so it is set through reflection on the class with a
        // null instance.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * EXTRA_EDIT_MODE decides between the onboarding flow, which has no toolbar and moves to the
     * next step, and edit mode, which has a toolbar and closes after saving.
     */
    private static <T extends Activity> T open(Class<T> type, boolean editMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(BaseFitnessOnboardingActivity.EXTRA_EDIT_MODE, editMode);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String field(Activity activity) {
        return ((EditText) activity.findViewById(R.id.et_value)).getText().toString();
    }

    private static void enter(Activity activity, String value) {
        ((EditText) activity.findViewById(R.id.et_value)).setText(value);
        activity.findViewById(R.id.bt_next).performClick();
        // Runs the save and the start of the next step that the click posts. Without it the
        // backend and started-activity checks would see nothing.
        idle();
    }

    private static MFUser user() {
        return MFProfile.getInstance().getCurrentUser();
    }

    private static MFUser savedUser() {
        return backend().getUser(user().getUserId());
    }

    @Test
    public void onboardingStepsKeepEachValueAndGoOn() {
        signIn("ann@example.com", false);
        // Imperial height units make the field take feet. 6 feet times 30.48 cm gives the 182.88
        // cm checked below.
        user().setUserUnitsHeight(MFUser.Unit.IMPERIAL);
        FitnessOnboarding1Activity height = open(FitnessOnboarding1Activity.class, false);
        assertEquals("feet", ((TextView) height.findViewById(R.id.unit)).getText().toString());
        assertEquals(View.GONE, height.findViewById(R.id.rl_container_toolbar).getVisibility());
        enter(height, "6");
        assertEquals(182.88f, savedUser().getHeightInCentimeters(), 0.01f);
        assertEquals(FitnessOnboarding2Activity.class.getName(), nextStartedActivity().getComponent().getClassName());

        FitnessOnboarding2Activity weight = open(FitnessOnboarding2Activity.class, false);
        // No weight unit was set on this user, so the field takes kilograms and 70.5 is saved
        // unchanged.
        assertEquals("kilograms", ((TextView) weight.findViewById(R.id.unit)).getText().toString());
        enter(weight, "70.5");
        assertEquals(70.5f, savedUser().getWeightInKilograms(), 0.001f);
        assertEquals(FitnessOnboarding3Activity.class.getName(), nextStartedActivity().getComponent().getClassName());

        FitnessOnboarding3Activity steps = open(FitnessOnboarding3Activity.class, false);
        // The step field is prefilled with 10000. The typed 8000 must reach both the saved user
        // and FitnessHelper's goal for today.
        assertEquals("10000", field(steps));
        enter(steps, "8000");
        assertEquals(8000, savedUser().getStepGoal());
        assertEquals(8000, FitnessHelper.getInstance().getStepGoal(new Date()));
        assertEquals(FitnessOnboarding4Activity.class.getName(), nextStartedActivity().getComponent().getClassName());

        FitnessOnboarding4Activity sleep = open(FitnessOnboarding4Activity.class, false);
        // Sleep is entered in hours, prefilled as 8. 7.5 hours times 60 gives the 450 minutes
        // checked below.
        assertEquals("8", field(sleep));
        enter(sleep, "7.5");
        assertEquals(450, savedUser().getSleepGoalMinutes());
        // After the last step the flow moves on to the email-progress question.
        assertEquals(EmailMyProgressActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editModeShowsTheStoredValueInTheUserUnitAndCloses() {
        signIn("ann@example.com", true);
        user().setUserUnitsWeight(MFUser.Unit.IMPERIAL);
        // 68.0388555 kg is exactly 150 lb at 0.45359237 kg per pound, so the imperial field must
        // show 150.
        user().setWeightInKilograms(68.0388555f);
        FitnessOnboarding2Activity weight = open(FitnessOnboarding2Activity.class, true);
        assertEquals(View.VISIBLE, weight.findViewById(R.id.rl_container_toolbar).getVisibility());
        assertEquals(weight.getString(R.string.edit_your_weight), ((TextView) weight.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(weight.getResources().getColor(R.color.darkSkyBlue), ((ColorDrawable) weight.findViewById(R.id.container).getBackground()).getColor());
        assertEquals("pounds", ((TextView) weight.findViewById(R.id.unit)).getText().toString());
        assertEquals("150", field(weight));
        enter(weight, "160");
        // 160 lb times 0.45359237 gives 72.5748 kg, within the 0.001 tolerance.
        assertEquals(72.5748f, savedUser().getWeightInKilograms(), 0.001f);
        assertTrue(weight.isFinishing());
        // In edit mode saving only closes the screen and starts no further step.
        assertNull(nextStartedActivity());
    }

    @Test
    public void aMissingValueStaysAndSkipGoesOnWithoutOne() {
        signIn("ann@example.com", false);
        FitnessOnboarding1Activity height = open(FitnessOnboarding1Activity.class, false);
        assertEquals("", field(height));
        // A non-numeric value sets the error text on the field. The step stays open and nothing is
        // started.
        enter(height, "abc");
        assertEquals(height.getString(R.string.fitness_onboarding_error_value), ((EditText) height.findViewById(R.id.et_value)).getError().toString());
        assertNull(nextStartedActivity());
        assertFalse(height.isFinishing());

        height.findViewById(R.id.iv_skip).performClick();
        // Runs the re-enabling that ButterKnife's click debouncing posts.
        idle();
        assertEquals(FitnessOnboarding2Activity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Skipping saves no height, so the backend still holds 0 cm.
        assertEquals(0f, savedUser().getHeightInCentimeters(), 0f);
    }
}
