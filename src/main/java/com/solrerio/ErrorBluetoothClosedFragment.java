package com.solrerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_BLUETOOTH_CLOSED, on the layout its dialog uses. Turning the radio on runs
 * the host's primary action, the settings button its secondary action, and the close icon closes
 * the error screen.
 */
public class ErrorBluetoothClosedFragment extends BaseErrorFragment {
    public ErrorBluetoothClosedFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED, 0, 0, "Error_Bluetooth_Closed");
    }

    public static ErrorBluetoothClosedFragment newInstance() {
        return new ErrorBluetoothClosedFragment();
    }

    @Override
    protected View inflatePage(LayoutInflater inflater, ViewGroup container) {
        View view = inflatePage(inflater, container, R.layout.fragment_error_bluetooth_closed, R.id.bt_ok, R.id.bt_settings);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorOnboardingActivity.finishCurrentActivity();
            }
        });
        return view;
    }
}
