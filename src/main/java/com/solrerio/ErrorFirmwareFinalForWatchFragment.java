/*
 * Takes the page BaseErrorFragment builds from the title and message, then reveals its bt_pair
 * button. The button's click goes to the host activity's openPairingForWatch with this page's
 * error kind.
 */
package com.solrerio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_FIRMWARE_FINAL_FOR_WATCH. Adds a button that pairs a watch again.
 */
public class ErrorFirmwareFinalForWatchFragment extends BaseErrorFragment {
    public ErrorFirmwareFinalForWatchFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_FINAL_FOR_WATCH, R.string.error_firmware_final_for_watch_title, R.string.error_firmware_final_for_watch_message, "Error_Firmware_Final_For_Watch");
    }

    public static ErrorFirmwareFinalForWatchFragment newInstance() {
        return new ErrorFirmwareFinalForWatchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base builds the view first; its layout must hold R.id.bt_pair or the next lines
        // throw a NullPointerException.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View pairButton = view.findViewById(R.id.bt_pair);
        pairButton.setVisibility(View.VISIBLE);
        pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorOnboardingActivity activity = getErrorHost();
                // Without a host the click does nothing.
                if (activity != null) {
                    // Passes the same error kind this page gave to the base constructor.
                    activity.openPairingForWatch(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_FINAL_FOR_WATCH);
                }
            }
        });
        return view;
    }
}
