/*
 * Checks how the pairing intro and device-select screens start the scan screen and what
 * watch-or-tracker choice they leave in DeviceHelper. scanOpenedBy clicks a button and requires
 * that ScanActivity was started for a result with request code 911. Tests then read the intent's
 * sign-up and watch extras, or ask DeviceHelper.isSelectedDevice about a sample watch serial and a
 * sample tracker serial. The selected-device choice outlives the activity that set it, which the
 * last two tests rely on.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.app.Application;

import com.katespade.connected.R;
import com.portfolio.platform.helper.DeviceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PairingOnboardingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowActivity.IntentForResult scanOpenedBy(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(911, scan.requestCode);
        return scan;
    }

    @Test
    public void nextFromMyDevicesScansForWatchesOutsideSignUpAndAPairingClosesIt() {
        // Started with true. The scan intent then carries KEY_IS_FROM_SIGN_UP false and
        // keyiswatchselected true. Each lookup's default is the opposite value, so a missing extra
        // fails.
        PairingOnboardingActivity.start(app, true);
        Activity activity = Robolectric.buildActivity(PairingOnboardingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ShadowActivity.IntentForResult scan = scanOpenedBy(activity, R.id.bt_next);
        assertFalse(scan.intent.getBooleanExtra("KEY_IS_FROM_SIGN_UP", true));
        assertTrue(scan.intent.getBooleanExtra("keyiswatchselected", false));
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, null);
        // A RESULT_OK coming back from the scan finishes the intro.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingATrackerScansForTrackersOnly() {
        // Started with false. The tracker button must mark the scan as from sign-up and not for a
        // watch. It also makes DeviceHelper accept the R serial and reject the W serial.
        PairingOnboardingDeviceSelectActivity.start(app, false);
        Activity activity = Robolectric.buildActivity(PairingOnboardingDeviceSelectActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ShadowActivity.IntentForResult scan = scanOpenedBy(activity, R.id.bt_tracker);
        assertTrue(scan.intent.getBooleanExtra("KEY_IS_FROM_SIGN_UP", false));
        assertFalse(scan.intent.getBooleanExtra("keyiswatchselected", true));
        assertTrue(DeviceHelper.isSelectedDevice("R000000001"));
        assertFalse(DeviceHelper.isSelectedDevice("W000000001"));
    }

    @Test
    public void theIntroAfterATrackerPickScansForWatchesAgain() {
        // A tracker pick is set beforehand; pressing next on the intro must switch the selection
        // back to watches.
        DeviceHelper.setSelectedDeviceIsWatch(false);
        PairingOnboardingActivity.start(app);
        scanOpenedBy(Robolectric.buildActivity(PairingOnboardingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get(), R.id.bt_next);
        assertTrue(DeviceHelper.isSelectedDevice("W000000001"));
    }

    @Test
    public void signingOutForgetsTheTrackerPick() {
        // Same tracker pick, cleared this time by signing out from the new-policy screen.
        DeviceHelper.setSelectedDeviceIsWatch(false);
        NewPolicyActivity.start(app, 1);
        Robolectric.buildActivity(NewPolicyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .findViewById(R.id.tv_sign_out).performClick();
        assertTrue(DeviceHelper.isSelectedDevice("W000000001"));
    }
}
