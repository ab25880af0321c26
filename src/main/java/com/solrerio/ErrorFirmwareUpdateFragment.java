/*
 * Sets up the firmware-update error page. The constructor passes the base page its error value,
 * its title and message resources, and a fixed name string.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_FIRMWARE_UPDATE.
 */
public class ErrorFirmwareUpdateFragment extends BaseErrorFragment {
    public ErrorFirmwareUpdateFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_UPDATE, R.string.error_firmware_update_title, R.string.error_firmware_update_message, "Error_Firmware_Update");
    }

    /**
     * Each call builds a new page with no arguments, since the constructor supplies everything.
     */
    public static ErrorFirmwareUpdateFragment newInstance() {
        return new ErrorFirmwareUpdateFragment();
    }
}
