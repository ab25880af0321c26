/*
 * Maps a style code string to the drawables used during calibration: an hour-hand picture, a
 * minute-hand picture and a finished-watch picture, plus a display name. NONE, with code "A000",
 * is the single constant and the fallback, so fromType always returns it.
 */
package com.portfolio.platform.enums;

import com.katespade.connected.R;

public enum SlimCalibrationResourceStyleCode {
    NONE("A000",
            R.drawable.generic_calibration_hour,
            R.drawable.generic_calibration_minute,
            R.drawable.kst_silhouette_watch_large,
            "Hybrid Smartwatch");

    private String value;
    private int resDeviceIdHour;
    private int resDeviceIdMinute;
    /**
     * For NONE this is the large watch silhouette, the same drawable the other style enums use.
     */
    private int resDeviceIdCompleted;
    private String deviceName;

    SlimCalibrationResourceStyleCode(String value, int resDeviceIdHour, int resDeviceIdMinute, int resDeviceIdCompleted, String deviceName) {
        this.value = value;
        this.resDeviceIdHour = resDeviceIdHour;
        this.resDeviceIdMinute = resDeviceIdMinute;
        this.resDeviceIdCompleted = resDeviceIdCompleted;
        this.deviceName = deviceName;
    }

    public String getValue() {
        return value;
    }

    public int getResDeviceIdHour() {
        return resDeviceIdHour;
    }

    public int getResDeviceIdMinute() {
        return resDeviceIdMinute;
    }

    public int getResDeviceIdCompleted() {
        return resDeviceIdCompleted;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * The comparison ignores case; null or unknown input falls through to NONE, so callers never
     * receive null.
     */
    public static SlimCalibrationResourceStyleCode fromType(String type) {
        SlimCalibrationResourceStyleCode[] allStyles = values();
        for (SlimCalibrationResourceStyleCode current : allStyles) {
            if (current.getValue().equalsIgnoreCase(type)) {
                return current;
            }
        }

        // Not found?  return default.
        return NONE;
    }
}
