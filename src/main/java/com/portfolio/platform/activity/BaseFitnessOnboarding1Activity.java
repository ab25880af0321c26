package com.portfolio.platform.activity;

import android.os.Bundle;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;

/**
 * The height step of onboarding.
 */
public class BaseFitnessOnboarding1Activity extends BaseFitnessOnboardingActivity {
    /**
     * Whether the current user measures height in imperial units.
     */
    protected boolean isImperial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MFUser user = MFProfile.getInstance().getCurrentUser();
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
    protected Class<?> getNextActivity() {
        return FitnessOnboarding2Activity.class;
    }
}
