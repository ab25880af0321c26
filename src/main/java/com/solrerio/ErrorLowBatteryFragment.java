/*
 * Sets up the low-battery error page. The constructor passes the base class the error value, its
 * title and message string resources, and a fixed name string.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_LOW_BATTERY.
 */
public class ErrorLowBatteryFragment extends BaseErrorFragment {
    public ErrorLowBatteryFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_LOW_BATTERY, R.string.error_low_battery_title, R.string.error_low_battery_message, "Error_Low_Battery");
    }

    /**
     * Returns a new page each time; the constructor fixes all of its settings.
     */
    public static ErrorLowBatteryFragment newInstance() {
        return new ErrorLowBatteryFragment();
    }
}
