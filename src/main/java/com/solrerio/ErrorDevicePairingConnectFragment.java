package com.solrerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_DEVICE_PAIRING_CONNECT, on the layout its dialog uses. The close icon runs
 * the host's primary action and the support button its secondary action.
 */
public class ErrorDevicePairingConnectFragment extends BaseErrorFragment {
    public ErrorDevicePairingConnectFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT, 0, 0, "Error_Device_Pairing_Connect");
    }

    public static ErrorDevicePairingConnectFragment newInstance() {
        return new ErrorDevicePairingConnectFragment();
    }

    @Override
    protected View inflatePage(LayoutInflater inflater, ViewGroup container) {
        return inflatePage(inflater, container, R.layout.fragment_error_device_pairing_connect, R.id.iv_close, R.id.bt_continue);
    }
}
