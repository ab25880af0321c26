/*
 * Sets up the final-firmware error page in its constructor. It passes BaseErrorFragment its error
 * value, its title and message string resources, and a fixed name string.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_FIRMWARE_FINAL.
 */
public class ErrorFirmwareFinalFragment extends BaseErrorFragment {
    public ErrorFirmwareFinalFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_FINAL, R.string.error_firmware_final_title, R.string.error_firmware_final_message, "Error_Firmware_Final");
    }

    /**
     * Takes no arguments, so each call returns a new page whose settings all come from the
     * constructor.
     */
    public static ErrorFirmwareFinalFragment newInstance() {
        return new ErrorFirmwareFinalFragment();
    }
}
