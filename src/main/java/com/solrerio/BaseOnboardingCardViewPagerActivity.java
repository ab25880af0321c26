package com.solrerio;

/**
 * Base of the device-specific onboarding cards screen; it adds nothing to BaseActivity yet.
 */
public class BaseOnboardingCardViewPagerActivity extends BaseActivity {
}
