package com.portfolio.platform.activity;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.helper.FitnessHelper;

import java.util.Date;

/**
 * The step goal step of onboarding. The goal is kept on the user and is the app's step goal from
 * today on; until one is set the goal in force is shown.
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
    protected float readValue(MFUser user) {
        return user.getStepGoal() > 0 ? user.getStepGoal() : FitnessHelper.getInstance().getStepGoal(new Date());
    }

    @Override
    protected void keepValue(MFUser user, float value) {
        user.setStepGoal(Math.round(value));
        FitnessHelper.getInstance().setStepGoal(user.getStepGoal());
    }

    @Override
    protected Class<?> getNextActivity() {
        return FitnessOnboarding4Activity.class;
    }
}
