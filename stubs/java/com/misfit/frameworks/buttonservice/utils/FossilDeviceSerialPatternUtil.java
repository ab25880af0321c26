// Stand-in for the maker's button-service library: serial-number checks by device kind.
package com.misfit.frameworks.buttonservice.utils;

import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;

public class FossilDeviceSerialPatternUtil {

    /**
     * True for a SAM watch serial (three buttons); a SAM slim watch is not one.
     */
    public static boolean isSamDevice(String serial) {
        return DeviceIdentityUtils.getDeviceFamily(serial) == MFDeviceFamily.DEVICE_FAMILY_SAM;
    }
}
