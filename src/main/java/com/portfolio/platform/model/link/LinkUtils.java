package com.portfolio.platform.model.link;

import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.misfit.frameworks.common.enums.Gesture;
import com.misfit.frameworks.buttonservice.model.LinkMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the mappings that put a classic link mode on a device's buttons.
 */
public class LinkUtils {

    /**
     * One mapping per gesture of the device's family: a watch's three buttons, a tracker's triple
     * press. Each carries the given action, or the mode's first action when it is 0, and the extra
     * information (a goal's id for goal tracking).
     */
    public static List<Mapping> getMappingModes(LinkMode linkMode, String deviceId, String extraInfo, int action) {
        MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(deviceId);
        Gesture[] gestures = deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM || deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM
                ? new Gesture[]{Gesture.SAM_BT1_PRESSED, Gesture.SAM_BT2_PRESSED, Gesture.SAM_BT3_PRESSED}
                : new Gesture[]{Gesture.TRIPLE_PRESS};
        List<Mapping> mappings = new ArrayList<>();
        for (int i = 0; i < gestures.length; i++) {
            Mapping mapping = new Mapping();
            mapping.setDeviceId(deviceId);
            mapping.setGesture(gestures[i]);
            mapping.setAction(action != 0 ? action : getFirstAction(linkMode));
            mapping.setExtraInfo(extraInfo);
            mappings.add(mapping);
        }
        return mappings;
    }

    private static int getFirstAction(LinkMode linkMode) {
        switch (linkMode) {
            case RING_PHONE:
                return 301;
            case CONTROL_MUSIC:
                return 101;
            case TAKE_PHOTO:
                return 401;
            default:
                return 1000;
        }
    }
}
