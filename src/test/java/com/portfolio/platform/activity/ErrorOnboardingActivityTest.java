/*
 * Tests the onboarding error host. Each page is reached through startWithDevice, and the intent it
 * started is replayed into a Robolectric activity. The tests check which fragment each Error value
 * shows, what each page's buttons start or return, the Bluetooth-enable request, and that firmware
 * pages ignore back.
 */
package com.portfolio.platform.activity;

import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.BluetoothUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ErrorOnboardingActivityTest {

    /**
     * startWithDevice starts its intent from the application. Building the activity from that
     * captured intent gives it the same extras as a real launch.
     */
    private static ErrorOnboardingActivity open(ErrorOnboardingActivity.Error error) {
        ErrorOnboardingActivity.startWithDevice(RuntimeEnvironment.getApplication(), error, "SERIAL0001", "model");
        return Robolectric.buildActivity(ErrorOnboardingActivity.class, nextStartedActivity()).setup().get();
    }

    /**
     * A finished page must also have set RESULT_OK, not just closed.
     */
    private static void assertFinishedOk(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void eachErrorShowsItsPage() {
        for (ErrorOnboardingActivity.Error error : ErrorOnboardingActivity.Error.values()) {
            // The expected fragment name is built from the enum name. For ERROR_GENERAL_NETWORK,
            // "ERROR_" is cut and the rest is split into GENERAL and NETWORK. Each word keeps its
            // first capital and lower-cases the rest, giving
            // com.solrerio.ErrorGeneralNetworkFragment.
            StringBuilder name = new StringBuilder("com.solrerio.Error");
            for (String word : error.name().substring("ERROR_".length()).split("_")) {
                name.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.US));
            }
            // ERROR_FIRMWARE_UPDATE_REQUIRED is the one value whose page does not follow the name
            // rule. It shows the firmware-skipped fragment.
            String expected = error == ErrorOnboardingActivity.Error.ERROR_FIRMWARE_UPDATE_REQUIRED
                    ? "com.solrerio.ErrorFirmwareSkippedFragment" : name + "Fragment";

            ErrorOnboardingActivity activity = open(error);

            assertEquals(expected, activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getClass().getName());
        }
    }

    @Test
    public void pageButtonsRunTheHostActions() {
        ErrorOnboardingActivity activity = open(ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
        activity.findViewById(R.id.bt_continue).performClick();
        assertFinishedOk(activity);

        // Continue on the disconnected page reopens the host on ERROR_FIRMWARE_SKIPPED. The device
        // serial is carried over, and the current page finishes with OK.
        activity = open(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_DISCONNECTED);
        activity.findViewById(R.id.bt_continue).performClick();
        Intent retry = nextStartedActivity();
        assertEquals(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_SKIPPED, retry.getSerializableExtra("EXTRA_ERROR"));
        assertEquals("SERIAL0001", retry.getStringExtra("SERIAL"));
        assertFinishedOk(activity);

        activity = open(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_UPDATE_REQUIRED);
        activity.findViewById(R.id.tv_error_help).performClick();
        assertEquals(UpdateFirmwareActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // The help link on the low-battery page builds its URL from the active device's serial,
        // not from the SERIAL0001 extra, so the active serial is set before the page opens.
        PortfolioApp.getInstance().setActiveDeviceSerial("ACTIVE0001");
        activity = open(ErrorOnboardingActivity.Error.ERROR_LOW_BATTERY);
        activity.findViewById(R.id.tv_error_help).performClick();
        Intent page = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("serial=ACTIVE0001"));
        // Opening the help page leaves the error page open.
        assertFalse(activity.isFinishing());

        activity = open(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_FINAL_FOR_WATCH);
        activity.findViewById(R.id.bt_pair).performClick();
        assertEquals(PairingOnboardingActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bluetoothPageAsksToEnableTheRadioAndFirmwarePagesIgnoreBack() {
        ErrorOnboardingActivity activity = open(ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
        // The static flag is set while the Bluetooth page is shown and must be cleared once the
        // radio request returns OK.
        assertTrue(BluetoothUtils.isBluetoothClosedFlow);
        activity.findViewById(R.id.bt_ok).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(888, request.requestCode);
        // The shadow delivers the request's OK result back to the activity, which then finishes
        // with OK.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFinishedOk(activity);
        assertFalse(BluetoothUtils.isBluetoothClosedFlow);

        activity = open(ErrorOnboardingActivity.Error.ERROR_FIRMWARE_UPDATE);
        // On a firmware update page back is swallowed, so the page stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
