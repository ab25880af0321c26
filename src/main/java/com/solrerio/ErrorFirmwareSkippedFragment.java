package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_FIRMWARE_SKIPPED. It also shows ERROR_FIRMWARE_UPDATE_REQUIRED, so the
 * actions get the error the host was started with.
 */
public class ErrorFirmwareSkippedFragment extends BaseErrorFragment {
    public ErrorFirmwareSkippedFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_SKIPPED, R.string.error_firmware_skipped_title, R.string.error_firmware_skipped_message, "Error_Firmware_Skipped");
    }

    public static ErrorFirmwareSkippedFragment newInstance() {
        return new ErrorFirmwareSkippedFragment();
    }

    @Override
    protected ErrorOnboardingActivity.Error getError() {
        ErrorOnboardingActivity.Error hostError = getActivity() == null ? null
                : (ErrorOnboardingActivity.Error) getActivity().getIntent().getSerializableExtra("EXTRA_ERROR");
        return hostError != null ? hostError : super.getError();
    }
}
