/*
 * Height step: the base screen calls readValue to fill the field and keepValue on Next. Both
 * convert through CENTIMETERS_PER_FOOT when isImperial is set, so the stored height stays in
 * centimeters. Example: 182.88 cm shows as 6 feet, and 5.5 entered is kept as about 167.64 cm.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;

/**
 * The height step of onboarding: feet for imperial users, centimeters otherwise; the user keeps
 * centimeters.
 */
public class BaseFitnessOnboarding1Activity extends BaseFitnessOnboardingActivity {
    static final float CENTIMETERS_PER_FOOT = 30.48f;

    /**
     * Whether the current user measures height in imperial units.
     */
    protected boolean isImperial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        // Set before super.onCreate because the base onCreate already calls readValue. With no
        // current user it stays false and the field is left empty.
        isImperial = user != null && user.getUserUnitsHeight() == MFUser.Unit.IMPERIAL;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getStepNumber() {
        return 1;
    }

    @Override
    protected int getQuestionResId() {
        return R.string.fitness_onboarding_height_question;
    }

    @Override
    protected float readValue(MFUser user) {
        return isImperial ? user.getHeightInCentimeters() / CENTIMETERS_PER_FOOT : user.getHeightInCentimeters();
    }

    @Override
    protected void keepValue(MFUser user, float value) {
        user.setHeightInCentimeters(isImperial ? value * CENTIMETERS_PER_FOOT : value);
    }

    @Override
    protected Class<?> getNextActivity() {
        return FitnessOnboarding2Activity.class;
    }
}
