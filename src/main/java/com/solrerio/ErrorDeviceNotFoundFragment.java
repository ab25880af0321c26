/*
 * Sets only the error kind, title, message and page name for BaseErrorFragment; the page's layout
 * and actions come from that base class.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_DEVICE_NOT_FOUND.
 */
public class ErrorDeviceNotFoundFragment extends BaseErrorFragment {
    public ErrorDeviceNotFoundFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_DEVICE_NOT_FOUND, R.string.error_device_not_found_title, R.string.error_device_not_found_message, "Error_Device_Not_Found");
    }

    public static ErrorDeviceNotFoundFragment newInstance() {
        return new ErrorDeviceNotFoundFragment();
    }
}
