/*
 * Sets up the replace-battery error page. The constructor passes the base page its error value,
 * its title and message string resources, and a fixed name string.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_REPLACE_BATTERY.
 */
public class ErrorReplaceBatteryFragment extends BaseErrorFragment {
    public ErrorReplaceBatteryFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_REPLACE_BATTERY, R.string.error_replace_battery_title, R.string.error_replace_battery_message, "Error_Replace_Battery");
    }

    /**
     * Each call returns a new instance; no arguments are needed because the constructor fixes
     * everything.
     */
    public static ErrorReplaceBatteryFragment newInstance() {
        return new ErrorReplaceBatteryFragment();
    }
}
