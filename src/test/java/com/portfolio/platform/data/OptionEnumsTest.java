/*
 * Exercises the lookup and cycling helpers of several option enums: which value comes next, how
 * find treats unknown, empty or null names, which colour options a device family gets, and how
 * day-of-week and style-code lookups fall back. One test changes shared enum state and restores it
 * in a finally block.
 */
package com.portfolio.platform.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.portfolio.platform.enums.DeviceResourceStyleCode;
import com.portfolio.platform.enums.SlimCalibrationResourceStyleCode;

import java.util.Arrays;

import org.junit.Test;

public class OptionEnumsTest {
    @Test
    public void colorOptionsCycleAndFilterByFamily() {
        // PURPLE moves to BLUE, and VIBRATION, the last option, wraps round to NOCOLOR.
        assertEquals(ColorOption.BLUE, ColorOption.PURPLE.getNextNotificationOption());
        assertEquals(ColorOption.NOCOLOR, ColorOption.VIBRATION.getNextNotificationOption());
        assertEquals(ColorOption.PINK, ColorOption.find("PINK"));
        // An empty name gives null rather than an exception.
        assertNull(ColorOption.find(""));
        // For the SAM family exactly these five options come back, in this order; UNKNOWN gets an
        // empty list rather than null.
        assertEquals(Arrays.asList(ColorOption.SKAGENWHITE, ColorOption.SKAGENGREY, ColorOption.SKAGENDARKGREY,
                ColorOption.SKAGENDEEPSEABLUE, ColorOption.VIBRATION), ColorOption.getColorOptions(MFDeviceFamily.DEVICE_FAMILY_SAM));
        assertEquals(0, ColorOption.getColorOptions(MFDeviceFamily.UNKNOWN).size());
    }

    @Test
    public void nextNotificationOptionSkipsADisabledOneAndWrapsAfterTheLast() {
        // The notification flag lives on the enum constant and so is shared by every test in the
        // JVM; the finally block turns it back on so that later tests see BLUE enabled again.
        ColorOption.BLUE.setIsNotificationOption(false);
        try {
            // With BLUE disabled, the step from PURPLE passes over it to GREEN, while the wrap
            // from VIBRATION to NOCOLOR stays the same.
            assertEquals(ColorOption.GREEN, ColorOption.PURPLE.getNextNotificationOption());
            assertEquals(ColorOption.VIBRATION, ColorOption.SKAGENDEEPSEABLUE.getNextNotificationOption());
            assertEquals(ColorOption.NOCOLOR, ColorOption.VIBRATION.getNextNotificationOption());
        } finally {
            ColorOption.BLUE.setIsNotificationOption(true);
        }
    }

    @Test
    public void optionsCycleBackToTheFirstAndFindOnlyKnownNames() {
        assertEquals(ColorDelay.MEDIUM, ColorDelay.SHORT.getNextOption());
        assertEquals(ColorDelay.SHORT, ColorDelay.LONG.getNextOption());
        assertEquals(ColorDuration.SHORT, ColorDuration.LONG.getNextOption());
        assertEquals(ColorIntensity.LOW, ColorIntensity.HIGH.getNextOption());
        assertEquals(HapticIntensity.LOW, HapticIntensity.HIGH.getNextOption());
        assertEquals(ColorSideOption.BOTH, ColorSideOption.RIGHT.getNextColorSideOption());
        assertEquals(HapticIntensity.MEDIUM, HapticIntensity.find("MEDIUM"));
        // ColorSideOption.find returns null for a null name, whereas ColorDelay.find below throws
        // for an unknown one, so callers of the two enums must handle a miss differently.
        assertNull(ColorSideOption.find(null));
        try {
            ColorDelay.find("SOON");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void dayOfWeekFallsBackToNone() {
        // Number 3 maps to WEDNESDAY and its string resource; a number outside the known days,
        // such as 42, gives NONE instead of throwing.
        assertEquals(DateOfWeek.WEDNESDAY, DateOfWeek.fromInt(3));
        assertEquals(R.string.wednesday, DateOfWeek.fromInt(3).getCopyResId());
        assertEquals(DateOfWeek.NONE, DateOfWeek.fromInt(42));
    }

    @Test
    public void styleCodesResolveAnyTypeToNone() {
        // Both a real-looking type and null resolve to NONE, and the resource getters are expected
        // to return these drawables even for an arbitrary type string.
        assertEquals(DeviceResourceStyleCode.NONE, DeviceResourceStyleCode.fromType("a000"));
        assertEquals(DeviceResourceStyleCode.NONE, DeviceResourceStyleCode.fromType(null));
        assertEquals(R.drawable.kst31203_large, DeviceResourceStyleCode.fromType("X").getResDeviceIdHalf());
        assertEquals(R.drawable.generic_calibration_hour, SlimCalibrationResourceStyleCode.fromType("x").getResDeviceIdHour());
    }
}
