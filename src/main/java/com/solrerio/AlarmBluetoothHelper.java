package com.solrerio;

/**
 * Tells the alarm screens whether the Bluetooth radio is on.
 */
public class AlarmBluetoothHelper {
    public boolean isBluetoothEnabled() {
        return BluetoothUtils.isBluetoothEnable();
    }
}
