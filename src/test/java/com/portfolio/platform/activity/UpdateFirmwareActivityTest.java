/*
 * Covers the firmware update screen opened during setup. The update helper calls the screen's
 * static start method with a serial, the hardware revision "HW.1" and a flag, then builds the
 * activity from the intent queued on the application. The success test binds the test service
 * host, puts the device in range at firmware 1.0, publishes 2.0 as the latest for HW.1 and links
 * the device before the screen opens. The other test opens the screen with nothing in range.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.DeviceTestHost;
import com.portfolio.platform.helper.DeviceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateFirmwareActivityTest {
    private static final String SERIAL = "W0A0000001";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The screen reads the device it updates from these extras, so the serial must match the one
     * put in range.
     */
    private Activity update() {
        UpdateFirmwareActivity.start(app, SERIAL, "HW.1", true);
        return Robolectric.buildActivity(UpdateFirmwareActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void updateGivesThePairedDeviceTheLatestFirmwareAndGoesOnToUnits() throws Exception {
        ButtonService service = DeviceTestHost.bind();
        // The device is made visible to the service at firmware 1.0 under the same serial and
        // hardware revision that the screen is started with.
        ButtonService.putInRange(app, SERIAL, "AA:00", "watch", "HW.1", "1.0", -60, 80);
        ButtonService.setLatestFirmware(app, "HW.1", "2.0");
        // Linking the profile pairs the device, so it appears in DeviceHelper's device profiles.
        service.deviceConnectLinkProfile(SERIAL, "AA:00", true);

        Activity activity = update();
        // Setup plus the work it triggers is enough for the stored profile to report 2.0, so the
        // update completes before this check.
        assertEquals("2.0", DeviceHelper.getInstance().getAllDeviceProfiles().get(0).getFirmwareVersion());
        assertEquals(SetupUnitsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // On success the screen starts the units step and finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceOutOfRangeOpensTheFirmwareUpdateError() {
        // No device was put in range in this test, so the update is expected to fail.
        Activity activity = update();
        Intent error = shadowOf(activity).getNextStartedActivity();
        assertEquals(ErrorOnboardingActivity.class.getName(), error.getComponent().getClassName());
        assertEquals(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_UPDATE, error.getSerializableExtra("EXTRA_ERROR"));
        // The error intent carries the serial, along with ERROR_FIRMWARE_UPDATE.
        assertEquals(SERIAL, error.getStringExtra("SERIAL"));
    }
}
