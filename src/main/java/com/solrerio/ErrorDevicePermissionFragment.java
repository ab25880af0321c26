/*
 * Permission error page: it passes its error kind, title and message strings and page name to
 * BaseErrorFragment and adds no behaviour of its own.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_DEVICE_PERMISSION.
 */
public class ErrorDevicePermissionFragment extends BaseErrorFragment {
    public ErrorDevicePermissionFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_DEVICE_PERMISSION, R.string.error_device_permission_title, R.string.error_device_permission_message, "Error_Device_Permission");
    }

    public static ErrorDevicePermissionFragment newInstance() {
        return new ErrorDevicePermissionFragment();
    }
}
