/*
 * Checks only that the onboarding card pager activity builds through setup and has a shown window.
 */
package com.portfolio.platform.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSpecificOnboardingCardViewPagerActivityTest {

    @Test
    public void theCardsScreenOpens() {
        DeviceSpecificOnboardingCardViewPagerActivity activity = Robolectric.buildActivity(DeviceSpecificOnboardingCardViewPagerActivity.class).setup().get();
        assertTrue(activity.getWindow().getDecorView().isShown());
    }
}
