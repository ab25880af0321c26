// Stand-in for the maker's button-service library: the device families the app tells apart.
package com.misfit.frameworks.buttonservice.enums;

public enum MFDeviceFamily {
    UNKNOWN,
    DEVICE_FAMILY_RMM,
    DEVICE_FAMILY_SAM,
    DEVICE_FAMILY_SAM_SLIM,
    DEVICE_FAMILY_Q_MOTION
}
