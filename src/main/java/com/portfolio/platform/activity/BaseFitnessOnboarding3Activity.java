package com.portfolio.platform.activity;

import com.katespade.connected.R;

/**
 * The step goal step of onboarding.
 */
public class BaseFitnessOnboarding3Activity extends BaseFitnessOnboardingActivity {
    @Override
    protected int getStepNumber() {
        return 3;
    }

    @Override
    protected int getQuestionResId() {
        return R.string.fitness_onboarding_step_goal_question;
    }

    @Override
    protected Class<?> getNextActivity() {
        return FitnessOnboarding4Activity.class;
    }
}
