/*
 * Drives the scan-and-pair screen against a bound test ButtonService and the test account backend.
 * setUp signs up a new user and keeps its id. Tests put serials in range with chosen signal
 * strengths and open the screen. They then check which devices are listed, what pairing does to
 * backend ownership and DeviceHelper, and where each state's buttons lead. Discovery, pairing and
 * timeouts only advance when the main looper is idled. Error screens are started for a result with
 * request code 10001 and an EXTRA_ERROR value.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.DeviceTestHost;
import com.misfit.frameworks.buttonservice.model.ShineDevice;
import com.misfit.frameworks.network.manager.AccountBackend;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.DeviceModel;
import com.solrerio.ScanDeviceBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /**
     * In these tests serials starting with W are listed as watches and ones starting with R as
     * trackers.
     */
    private static final String WATCH = "W0A0000001";
    private static final String TRACKER = "R0A0000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void setUp() {
        DeviceTestHost.bind();
        MFUser user = new MFUser();
        user.setEmail("me@example.com");
        // Both callbacks are empty, yet the current user is read right after, so this setup
        // depends on signUp having set that user by the time it returns.
        MFProfile.getInstance().signUp(user, "secret12", new MFProfile.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(MFResponse response, int code) {
            }
        });
        userId = MFProfile.getInstance().getCurrentUser().getUserId();
    }

    /**
     * Every device gets MAC "AA:" plus serial, hardware HW.1, firmware 1.0 and 80 as the last
     * argument; only the signal varies. Calling it again for a serial updates that device.
     */
    private static void inRange(String serial, int rssi) {
        ButtonService.putInRange(RuntimeEnvironment.getApplication(), serial, "AA:" + serial, "device " + serial, "HW.1", "1.0", rssi, 80);
    }

    private ActivityController<ScanActivity> controller(Intent intent) {
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, intent).setup();
        // Lets the first scan results and state changes posted during setup reach the views.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private ScanActivity startFromSignUp() {
        // true marks the scan as started from sign-up, which decides that skip is shown and where
        // success leads.
        ScanDeviceBaseActivity.launchScan(app, true);
        return controller(shadowOf(app).getNextStartedActivity()).get();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.lv_device_list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the recorded start so a test can feed a result back to the scan screen.
     */
    private static ShadowActivity.IntentForResult errorScreen(Activity activity, ErrorOnboardingActivity.Error error) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        assertEquals(error, started.intent.getSerializableExtra("EXTRA_ERROR"));
        return started;
    }

    @Test
    public void pairFromSignUpListsTheWatchPairsItAddsItToTheUserAndGoesOnToUnits() {
        inRange(WATCH, -60);
        ScanActivity activity = startFromSignUp();
        assertEquals(1, list(activity).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_scan_device_scanning_state).getVisibility());
        // From sign-up, the scanning state and its skip button are visible with the one watch
        // listed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_skip_in_scanning_state).getVisibility());

        // The same serial reported again at -70 stays one entry with the new signal, so the list
        // is keyed by serial.
        inRange(WATCH, -70);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list(activity).getCount());
        assertEquals(-70, ((ShineDevice) list(activity).getItemAtPosition(0)).getRssi());

        list(activity).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_scan_device_pairing_state).getVisibility());
        // The pairing state shows "hybrid smartwatch", not the advertised "device W0A0000001"
        // name.
        assertEquals("hybrid smartwatch", text(activity, R.id.tv_device_name_in_pairing_state));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_scan_device_get_started_state).getVisibility());
        assertEquals(activity.getString(R.string.successfully_paired_watch), text(activity, R.id.tv_title_in_get_started_state));
        assertEquals(activity.getString(R.string.calibrate_your_device), text(activity, R.id.bt_get_started_in_get_started_state));
        // After pairing, the backend owner is this user. DeviceHelper holds only WATCH, which is
        // also active and connected.
        assertEquals(userId, AccountBackend.getInstance(app).getDeviceOwner(WATCH));
        assertEquals(Collections.singletonList(WATCH), DeviceHelper.getInstance().getDeviceSerials());
        assertEquals(WATCH, PortfolioApp.getInstance().getActiveDeviceSerial());
        assertTrue(DeviceHelper.getInstance().isDeviceConnected(WATCH));

        activity.findViewById(R.id.bt_get_started_in_get_started_state).performClick();
        assertEquals(SetupUnitsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trackerScanForAResultListsTrackersOnlyAndReturnsOkOnceStarted() {
        inRange(WATCH, -60);
        inRange(TRACKER, -60);
        Activity host = Robolectric.setupActivity(Activity.class);
        ScanDeviceBaseActivity.launchScanForResult(host, false, false);
        // launchScanForResult with false and false lists the tracker only and hides skip, although
        // the watch is also in range.
        ScanActivity activity = controller(shadowOf(host).getNextStartedActivityForResult().intent).get();
        assertEquals(1, list(activity).getCount());
        assertEquals(TRACKER, ((ShineDevice) list(activity).getItemAtPosition(0)).getSerial());
        assertEquals(View.GONE, activity.findViewById(R.id.bt_skip_in_scanning_state).getVisibility());

        list(activity).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.successfully_paired_tracker), text(activity, R.id.tv_title_in_get_started_state));
        assertEquals(activity.getString(R.string.get_started), text(activity, R.id.bt_get_started_in_get_started_state));
        activity.findViewById(R.id.bt_get_started_in_get_started_state).performClick();
        // For a result, get started returns RESULT_OK and finishes instead of starting another
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderFirmwareOffersTheUpdate() {
        inRange(WATCH, -60);
        // The latest firmware for HW.1 becomes 2.0 while the device reports 1.0, so the button
        // offers the update and opens UpdateFirmwareActivity with the serial.
        ButtonService.setLatestFirmware(app, "HW.1", "2.0");
        ScanActivity activity = startFromSignUp();
        list(activity).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.pairing_complete_update_firmware), text(activity, R.id.bt_get_started_in_get_started_state));

        activity.findViewById(R.id.bt_get_started_in_get_started_state).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateFirmwareActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(WATCH, update.getStringExtra("SERIAL"));
    }

    @Test
    public void ownershipDecidesWhichDevicesAreListed() {
        AccountBackend backend = AccountBackend.getInstance(app);
        backend.linkDevice("someone-else", "W0A0000002");
        backend.linkDevice("someone-else", "W0A0000003");
        backend.linkDevice(userId, "W0A0000004");
        inRange(WATCH, -120);
        inRange("W0A0000002", -95);
        inRange("W0A0000003", -102);
        inRange("W0A0000004", -50);
        ScanActivity activity = startFromSignUp();
        // WATCH at -120 has no owner and is listed. W0A0000002 at -95 belongs to someone else and
        // is listed. W0A0000003 at -102 belongs to someone else and is not. W0A0000004 belongs to
        // this user and is not listed despite -50. The resulting order, WATCH first, is asserted
        // as is.
        assertEquals(2, list(activity).getCount());
        assertEquals(WATCH, ((ShineDevice) list(activity).getItemAtPosition(0)).getSerial());
        assertEquals("W0A0000002", ((ShineDevice) list(activity).getItemAtPosition(1)).getSerial());
    }

    @Test
    public void unansweredOwnershipListsOnlyNearDevices() {
        // With the backend unavailable, the device at -95 is listed and the one at -102 is not.
        AccountBackend.getInstance(app).setUnavailable(true);
        inRange(WATCH, -95);
        inRange("W0A0000002", -102);
        ScanActivity activity = startFromSignUp();
        assertEquals(1, list(activity).getCount());
        assertEquals(WATCH, ((ShineDevice) list(activity).getItemAtPosition(0)).getSerial());
    }

    @Test
    public void aLowerCaseSerialIsCheckedAgainOnTheNextScan() {
        String serial = "w0a0000005";
        AccountBackend.getInstance(app).linkDevice("someone-else", serial);
        inRange(serial, -102);
        ScanDeviceBaseActivity.launchScan(app, true);
        // A lowercase serial owned by someone else at -102 is not listed on the first scan.
        ActivityController<ScanActivity> controller = controller(shadowOf(app).getNextStartedActivity());
        assertEquals(0, list(controller.get()).getCount());

        inRange(serial, -95);
        // After it moves to -95, a stop and start cycle runs a new scan that checks it again and
        // lists it.
        controller.pause().stop().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list(controller.get()).getCount());
    }

    @Test
    public void devicesOfTheUserInvalidOrOfTheOtherKindAreLeftOut() {
        // The user already owns W0A0000002, W0A-000003 is malformed and the tracker is the other
        // kind, so only WATCH remains.
        DeviceHelper.getInstance().setDeviceList(Collections.singletonList(new DeviceModel("W0A0000002", userId)));
        inRange("W0A0000002", -60);
        inRange("W0A-000003", -60);
        inRange(TRACKER, -60);
        inRange(WATCH, -60);
        ScanActivity activity = startFromSignUp();
        assertEquals(1, list(activity).getCount());
        assertEquals(WATCH, ((ShineDevice) list(activity).getItemAtPosition(0)).getSerial());

        // With a device listed, 30 seconds pass without the not-found screen being started.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aWatchIsLeftOutWhenATrackerWasPicked() {
        // A tracker pick leaves an in-range watch unlisted.
        DeviceHelper.setSelectedDeviceIsWatch(false);
        inRange(WATCH, -60);
        assertEquals(0, list(startFromSignUp()).getCount());
    }

    @Test
    public void nothingFoundIn30SecondsOpensDeviceNotFoundAndItsResultLeaves() {
        ScanActivity activity = startFromSignUp();
        // With nothing in range for 30 seconds, the device-not-found screen opens; RESULT_OK from
        // it finishes the scan.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult error = errorScreen(activity, ErrorOnboardingActivity.Error.ERROR_DEVICE_NOT_FOUND);
        shadowOf(activity).receiveResult(error.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeviceGoneBeforeTheConnectOpensThePairingError() {
        inRange(WATCH, -60);
        ScanActivity activity = startFromSignUp();
        // The device leaves range before it is picked, so the connect fails with the pairing
        // connect error, and that screen's RESULT_OK finishes the scan.
        ButtonService.leaveRange(app, WATCH);
        list(activity).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult error = errorScreen(activity, ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT);
        shadowOf(activity).receiveResult(error.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelWhilePairingLeavesAndIgnoresTheFailure() {
        inRange(WATCH, -60);
        ScanActivity activity = startFromSignUp();
        ButtonService.leaveRange(app, WATCH);
        list(activity).performItemClick(null, 0, 0);
        // Cancel comes before the looper runs the failing connect. The screen finishes, and the
        // failure starts no error screen.
        activity.findViewById(R.id.bt_cancel_in_pairing_state).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void skipFromSignUpOpensUnitsSetup() {
        inRange(WATCH, -60);
        ScanActivity activity = startFromSignUp();
        // Skip from sign-up opens units setup directly.
        activity.findViewById(R.id.bt_skip_in_scanning_state).performClick();
        assertEquals(SetupUnitsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelWhileLookingLeaves() {
        ScanActivity activity = startFromSignUp();
        // Cancel in the initial state finishes the screen.
        activity.findViewById(R.id.bt_cancel_in_init_state).performClick();
        assertTrue(activity.isFinishing());
    }
}
