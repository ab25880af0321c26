/*
 * Sets up the firmware Wi-Fi error page. The constructor gives BaseErrorFragment the error value,
 * the title and message resources, and a name string.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_FIRMWARE_WIFI.
 */
public class ErrorFirmwareWifiFragment extends BaseErrorFragment {
    public ErrorFirmwareWifiFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_WIFI, R.string.error_firmware_wifi_title, R.string.error_firmware_wifi_message, "Error_Firmware_Wifi");
    }

    /**
     * Returns a new instance on every call; no arguments or state are passed in.
     */
    public static ErrorFirmwareWifiFragment newInstance() {
        return new ErrorFirmwareWifiFragment();
    }
}
