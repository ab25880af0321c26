/*
 * Weight step: readValue fills the field and keepValue saves the value entered on Next. Both
 * convert through KILOGRAMS_PER_POUND when isImperial is set, so the user holds kilograms.
 * Example: 70 kg shows as 154.32, with at most two decimals, and 150 entered is kept as about
 * 68.04 kg.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;

/**
 * The weight step of onboarding: pounds for imperial users, kilograms otherwise; the user keeps
 * kilograms.
 */
public class BaseFitnessOnboarding2Activity extends BaseFitnessOnboardingActivity {
    static final float KILOGRAMS_PER_POUND = 0.45359237f;

    /**
     * Whether the current user measures weight in imperial units.
     */
    protected boolean isImperial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        // Must run before super.onCreate, whose readValue call depends on it. A missing user
        // leaves the step metric and the field empty.
        isImperial = user != null && user.getUserUnitsWeight() == MFUser.Unit.IMPERIAL;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getStepNumber() {
        return 2;
    }

    @Override
    protected int getQuestionResId() {
        return R.string.fitness_onboarding_weight_question;
    }

    @Override
    protected float readValue(MFUser user) {
        return isImperial ? user.getWeightInKilograms() / KILOGRAMS_PER_POUND : user.getWeightInKilograms();
    }

    @Override
    protected void keepValue(MFUser user, float value) {
        user.setWeightInKilograms(isImperial ? value * KILOGRAMS_PER_POUND : value);
    }

    @Override
    protected Class<?> getNextActivity() {
        return FitnessOnboarding3Activity.class;
    }
}
