/*
 * Maps a style code string to drawable ids for a watch silhouette in large, normal, small and half
 * sizes, plus a display name. NONE, with code "A000", is the only constant and also the fallback,
 * so fromType yields NONE whatever it is given.
 */
package com.portfolio.platform.enums;

import com.katespade.connected.R;

public enum HybridResourceStyleCode {
    NONE("A000",
            R.drawable.kst_silhouette_watch_large,
            R.drawable.kst_silhouette_watch_normal,
            R.drawable.kst_silhouette_watch_small,
            R.drawable.kst_silhouette_watch_large, "hybrid smartwatch");

    private String value;
    private int resDeviceIdLarge;
    private int resDeviceIdNormal;
    private int resDeviceIdSmall;
    private String deviceName;
    /**
     * Declared after deviceName but filled from the fifth constructor argument; NONE reuses its
     * large drawable for it.
     */
    private int resDeviceIdHalf;

    HybridResourceStyleCode(String value, int resDeviceIdLarge, int resDeviceIdNormal, int resDeviceIdSmall, int resDeviceIdHalf, String deviceName) {
        this.resDeviceIdLarge = resDeviceIdLarge;
        this.resDeviceIdNormal = resDeviceIdNormal;
        this.resDeviceIdSmall = resDeviceIdSmall;
        this.value = value;
        this.deviceName = deviceName;
        this.resDeviceIdHalf = resDeviceIdHalf;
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
     * The comparison ignores case; a null type makes equalsIgnoreCase return false, so the result
     * is NONE and never null.
     */
    public static HybridResourceStyleCode fromType(String type) {
        for (HybridResourceStyleCode current : values()) {
            if (current.getValue().equalsIgnoreCase(type)) {
                return current;
            }
        }

        // Not found?  return default.
        return NONE;
    }
}
