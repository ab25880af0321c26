/*
 * Onboarding card pager that adds nothing to its base class.
 */
package com.portfolio.platform.activity;

import com.solrerio.BaseOnboardingCardViewPagerActivity;

public class DeviceSpecificOnboardingCardViewPagerActivity extends BaseOnboardingCardViewPagerActivity {

}
