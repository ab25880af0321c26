package com.portfolio.platform.activity;

import com.katespade.connected.R;

/**
 * The sleep goal step of onboarding.
 */
public class BaseFitnessOnboarding4Activity extends BaseFitnessOnboardingActivity {
    @Override
    protected int getStepNumber() {
        return 4;
    }

    @Override
    protected int getQuestionResId() {
        return R.string.fitness_onboarding_sleep_goal_question;
    }

    @Override
    protected Class<?> getNextActivity() {
        return EmailMyProgressActivity.class;
    }
}
