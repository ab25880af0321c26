// Stand-in for the maker's button-service library: serial-number checks by device kind.
package com.misfit.frameworks.buttonservice.utils;

import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;

public class FossilDeviceSerialPatternUtil {

    /**
     * True for a watch serial of the SAM pattern: a SAM watch or a SAM slim watch.
     */
    public static boolean isSamDevice(String serial) {
        MFDeviceFamily family = DeviceIdentityUtils.getDeviceFamily(serial);
        return family == MFDeviceFamily.DEVICE_FAMILY_SAM || family == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM;
    }
}
