/*
 * Sleep goal step: the field shows hours derived from the user's minutes, falling back to
 * DEFAULT_SLEEP_GOAL_MINUTES when the stored goal is not above zero. Next converts back, rounding
 * to whole minutes, before the progress e-mail question opens. Example: 480 shows as 8, and 7.25
 * entered is kept as 435 minutes.
 */
package com.portfolio.platform.activity;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFUser;

/**
 * The sleep goal step of onboarding, in hours; the user keeps minutes (8 hours until one is set).
 */
public class BaseFitnessOnboarding4Activity extends BaseFitnessOnboardingActivity {
    static final int DEFAULT_SLEEP_GOAL_MINUTES = 480;

    @Override
    protected int getStepNumber() {
        return 4;
    }

    @Override
    protected int getQuestionResId() {
        return R.string.fitness_onboarding_sleep_goal_question;
    }

    @Override
    protected float readValue(MFUser user) {
        return (user.getSleepGoalMinutes() > 0 ? user.getSleepGoalMinutes() : DEFAULT_SLEEP_GOAL_MINUTES) / 60f;
    }

    @Override
    protected void keepValue(MFUser user, float value) {
        user.setSleepGoalMinutes(Math.round(value * 60));
    }

    @Override
    protected Class<?> getNextActivity() {
        return EmailMyProgressActivity.class;
    }
}
