// Stand-in for the maker's button-service library: tells a device's family from its serial number.
package com.misfit.frameworks.buttonservice.utils;

import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;

public class DeviceIdentityUtils {

    /** Serial numbers are this many ASCII letters and digits. */
    private static final int SERIAL_LENGTH = 10;

    /**
     * The family is given by the serial's first letter, case ignored: W = SAM watch, L = SAM slim
     * watch, R = RMM tracker, Q = Q motion tracker. Null, a serial of another length or with other
     * characters, or another first letter is UNKNOWN.
     */
    public static MFDeviceFamily getDeviceFamily(String serial) {
        if (serial == null || serial.length() != SERIAL_LENGTH) {
            return MFDeviceFamily.UNKNOWN;
        }
        for (int i = 0; i < serial.length(); i++) {
            char c = serial.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
                return MFDeviceFamily.UNKNOWN;
            }
        }
        switch (Character.toUpperCase(serial.charAt(0))) {
            case 'W':
                return MFDeviceFamily.DEVICE_FAMILY_SAM;
            case 'L':
                return MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM;
            case 'R':
                return MFDeviceFamily.DEVICE_FAMILY_RMM;
            case 'Q':
                return MFDeviceFamily.DEVICE_FAMILY_Q_MOTION;
            default:
                return MFDeviceFamily.UNKNOWN;
        }
    }
}
