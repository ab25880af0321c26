package com.solrerio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * The phone's Bluetooth radio: its state, and the system screens that turn it on.
 */
public class BluetoothUtils {
    /** Set while the "Bluetooth is off" error page is open. */
    public static boolean isBluetoothClosedFlow;
    public static boolean bluetoothFlag;
    public static boolean dsf;

    /**
     * Registered by the "Bluetooth is off" error page: closes it once the radio is on.
     */
    public static final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                    && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                ErrorOnboardingActivity.finishCurrentActivity();
            }
        }
    };

    public static boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user, through the system dialog, to turn the radio on.
     */
    public static void enableBluetooth(Activity activity) {
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    public static void openBluetoothSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }
}
