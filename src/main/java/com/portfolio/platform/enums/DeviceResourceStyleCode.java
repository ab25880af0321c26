/*
 * Maps a style code string to drawable ids for a device picture in large, normal, small and half
 * sizes, plus a display name. The only constant is NONE, with code "A000", and it is also the
 * fallback, so fromType returns NONE for every input.
 */
package com.portfolio.platform.enums;

import com.katespade.connected.R;

public enum DeviceResourceStyleCode {
    NONE("A000", R.drawable.kst31203_large, R.drawable.kst31203_normal, R.drawable.kst31203_small, R.drawable.kst31203_large, "tracker");

    private String value;
    private int resDeviceIdLarge;
    private int resDeviceIdNormal;
    private int resDeviceIdSmall;
    /**
     * NONE passes its large drawable here as well.
     */
    private int resDeviceIdHalf;
    private String deviceName;

    DeviceResourceStyleCode(String value, int resDeviceIdLarge, int resDeviceIdNormal, int resDeviceIdSmall, int resDeviceIdHalf, String deviceName) {
        this.resDeviceIdLarge = resDeviceIdLarge;
        this.resDeviceIdNormal = resDeviceIdNormal;
        this.resDeviceIdSmall = resDeviceIdSmall;
        this.resDeviceIdHalf = resDeviceIdHalf;
        this.value = value;
        this.deviceName = deviceName;
    }

    public int getResDeviceIdHalf() {
        return resDeviceIdHalf;
    }

    public int getResDeviceIdLarge() {
        return resDeviceIdLarge;
    }

    public int getResDeviceIdNormal() {
        return resDeviceIdNormal;
    }

    public int getResDeviceIdSmall() {
        return resDeviceIdSmall;
    }

    public String getValue() {
        return value;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * The match ignores case; a null type matches nothing, so the result is NONE and never null.
     */
    public static DeviceResourceStyleCode fromType(String type) {
        DeviceResourceStyleCode[] allStyles = values();
        for (DeviceResourceStyleCode current : allStyles) {
            if (current.getValue().equalsIgnoreCase(type)) {
                return current;
            }
        }

        // Not found?  return default.
        return NONE;
    }
}
