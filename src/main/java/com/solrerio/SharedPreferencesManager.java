package com.solrerio;

/**
 * The goal settings the goal presenters read, in the default preferences file. The first-goal
 * onboarding is due until it is turned off.
 */
public class SharedPreferencesManager {
    private static final String KEY_ONBOARDING_GOAL = "KEY_ONBOARDING_GOAL";

    public boolean isOnboardingGoal() {
        return PreferencesManager.getSharedPreferences().getBoolean(KEY_ONBOARDING_GOAL, true);
    }

    public void setOnboardingGoal(boolean onboardingGoal) {
        PreferencesManager.getInstance().setBoolean(KEY_ONBOARDING_GOAL, onboardingGoal);
    }
}
