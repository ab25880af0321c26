/*
 * Gives BaseErrorFragment the firmware-disconnected error kind, its title and message strings and
 * a page name; everything it shows and does comes from that base.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_FIRMWARE_DISCONNECTED.
 */
public class ErrorFirmwareDisconnectedFragment extends BaseErrorFragment {
    public ErrorFirmwareDisconnectedFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_DISCONNECTED, R.string.error_firmware_disconnected_title, R.string.error_firmware_disconnected_message, "Error_Firmware_Disconnected");
    }

    public static ErrorFirmwareDisconnectedFragment newInstance() {
        return new ErrorFirmwareDisconnectedFragment();
    }
}
