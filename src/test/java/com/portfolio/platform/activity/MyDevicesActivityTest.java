/*
 * Exercises the device list screen against a bound test ButtonService and a signed-in account
 * whose linked serials live in the test backend. setUp binds the service, signs in, keeps the user
 * id needed to link serials and marks ACTIVE as the active serial. Tests then link serials, move
 * devices in or out of range, open the screen and inspect RecyclerView rows. The static
 * forceLoadDevices flag is app-wide state, so tearDown resets it after every test to keep later
 * tests on the time-based reload rule.
 */
package com.portfolio.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.DeviceTestHost;
import com.misfit.frameworks.profile.MFProfile;
import com.portfolio.platform.AccountTestHelper;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.manager.LoadDeviceManager;
import com.portfolio.platform.model.MyDeviceData;
import com.portfolio.platform.view.BatteryIndicatorAsset;
import com.solrerio.DeviceListAdapter;
import com.solrerio.UrlConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyDevicesActivityTest {
    /**
     * Package-visible so ReplaceBatteryActivityTest can reuse the same two serials.
     */
    static final String ACTIVE = "W0A0000009";
    static final String OTHER = "L0A0000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private ButtonService service;
    private String userId;

    @Before
    public void setUp() {
        service = DeviceTestHost.bind();
        AccountTestHelper.signIn("me@example.com", true);
        // Read after signIn because link needs this id to tie serials to the current user in the
        // backend.
        userId = MFProfile.getInstance().getCurrentUser().getUserId();
        // Set before any screen opens, so the list and the sort test see ACTIVE as the device to
        // put first.
        PortfolioApp.getInstance().setActiveDeviceSerial(ACTIVE);
    }

    @After
    public void tearDown() {
        PortfolioApp.forceLoadDevices = false;
    }

    /**
     * Links each given serial to the signed-in user in the test backend; the screen only shows
     * them after it loads devices.
     */
    private void link(String... serials) {
        for (String serial : serials) {
            AccountTestHelper.backend().linkDevice(userId, serial);
        }
    }

    /**
     * setup runs create, start and resume; idling the main looper afterwards lets posted work,
     * such as the device load, finish before any assertion.
     */
    private ActivityController<MyDevicesActivity> open() {
        ActivityController<MyDevicesActivity> controller = Robolectric.buildActivity(MyDevicesActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out, so a 480 by 800
     * layout is forced first; without it findViewHolderForAdapterPosition returns null.
     */
    private static View row(MyDevicesActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_my_devices);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_device_status)).getText().toString();
    }

    /**
     * Counts adapter items rather than attached children, so it reflects loaded data without a
     * layout pass.
     */
    private int itemCount(MyDevicesActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_my_devices)).getAdapter().getItemCount();
    }

    @Test
    public void listsTheDevicesActiveFirstWithTheStandInsStateAndOpensTheDetail() throws Exception {
        link(ACTIVE, OTHER);
        // ACTIVE is put in range with signal -60 and a last argument of 80, then connected; OTHER
        // is never put in range. The first row must therefore read Connected, show the connect
        // view and a battery of 80 percent.
        ButtonService.putInRange(app, ACTIVE, "AA:01", "watch", "HW.1", "1.0", -60, 80);
        service.deviceConnectLinkProfile(ACTIVE, "AA:01", true);
        MyDevicesActivity activity = open().get();

        View first = row(activity, 0);
        assertEquals("Connected", status(first));
        assertEquals(View.VISIBLE, first.findViewById(R.id.connectView).getVisibility());
        assertEquals(80, ((BatteryIndicatorAsset) first.findViewById(R.id.bi_battery)).getBatteryPercentage());
        View second = row(activity, 1);
        assertEquals("Disconnected", status(second));
        assertEquals(View.GONE, second.findViewById(R.id.connectView).getVisibility());
        // A disconnected row dims its device image to exactly 0.3; the zero delta demands the
        // exact float.
        assertEquals(0.3f, second.findViewById(R.id.iv_device_image).getAlpha(), 0f);

        // Leaving range must update the row already on screen once the looper runs, without
        // reopening the activity.
        ButtonService.leaveRange(app, ACTIVE);
        ShadowLooper.idleMainLooper();
        assertEquals("Disconnected", status(row(activity, 0)));

        // A single ACTION_UP at (1,1) is enough for the row to open the detail screen with its
        // serial in the "SERIAL" extra.
        row(activity, 0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceDetailScreenActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ACTIVE, detail.getStringExtra("SERIAL"));
    }

    @Test
    public void sortsBySerialWithTheActiveDeviceFirst() {
        // A fresh adapter is used only to reach sortDevices; devices go in shuffled, each with
        // false and 0 for its other two fields.
        DeviceListAdapter adapter = new DeviceListAdapter(open().get());
        // ACTIVE must lead because setUp made it the active serial; the other three must come out
        // exactly in the order written here.
        String[] order = {ACTIVE, "Q0A0000001", "R0A0000005", OTHER};
        for (String serial : new String[]{"R0A0000005", ACTIVE, OTHER, "Q0A0000001"}) {
            adapter.getDevices().add(new MyDeviceData(serial, false, 0));
        }
        adapter.sortDevices();
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], adapter.getDevices().get(i).getSerialNumber());
        }
    }

    @Test
    public void withoutDevicesOffersTheBrowsePageThenAddAndCloseAfterTheAnimation() {
        MyDevicesActivity activity = open().get();
        // With no linked devices the empty region is shown and the list hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_devices_region).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_my_devices).getVisibility());
        activity.findViewById(R.id.tv_browse_devices).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // Only the prefix is checked because the devices page URL is followed by query parameters.
        assertTrue(browse.getDataString().startsWith(UrlConstants.BASE_URL + "/devices?"));

        activity.findViewById(R.id.btn_add).performClick();
        // A click on add before the move_up_in animation has run starts nothing. Waiting its
        // duration plus 200 ms of slack makes the same button open pairing device selection.
        assertNull(shadowOf(activity).getNextStartedActivity());
        long wait = AnimationUtils.loadAnimation(activity, R.anim.move_up_in).getDuration() + 200;
        ShadowLooper.idleMainLooper(wait, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals(PairingOnboardingDeviceSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_close).performClick();
        // Close starts the dashboard rather than only finishing.
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reloadsFromTheBackendAtMostEveryTenMinutesUnlessForced() {
        link(ACTIVE);
        LoadDeviceManager manager = LoadDeviceManager.getInstance(app);
        long nineMinutesAgo = Calendar.getInstance().getTimeInMillis() - TimeUnit.MINUTES.toMillis(9);
        // The last load is nine minutes old, inside the ten-minute window, so opening does not
        // reload and the list stays at 0 items although ACTIVE is linked.
        manager.setLastLoadTime(nineMinutesAgo);
        ActivityController<MyDevicesActivity> controller = open();
        assertEquals(0, itemCount(controller.get()));

        PortfolioApp.forceLoadDevices = true;
        // Forcing makes resume reload, giving 1 item, yet the stored load time stays at
        // nineMinutesAgo, so a forced load does not restart the window.
        controller.pause().resume();
        assertEquals(1, itemCount(controller.get()));
        assertEquals(nineMinutesAgo, manager.getLastLoadTime());

        PortfolioApp.forceLoadDevices = false;
        link(OTHER);
        // Eleven minutes ago is past the window. Resume then reloads without forcing, picks up the
        // newly linked OTHER for 2 items and stamps a newer load time.
        manager.setLastLoadTime(nineMinutesAgo - TimeUnit.MINUTES.toMillis(2));
        controller.pause().resume();
        assertEquals(2, itemCount(controller.get()));
        assertTrue(manager.getLastLoadTime() > nineMinutesAgo);
    }

    @Test
    public void aDeviceTakenByAnotherAccountOpensTheOwnershipPopup() {
        link(ACTIVE, OTHER);
        ActivityController<MyDevicesActivity> controller = open();
        // Relinking OTHER to another account after the screen has opened, and then forcing a
        // reload, must start the ownership popup for OTHER and drop it from the list, leaving 1
        // item.
        AccountTestHelper.backend().linkDevice("another-user", OTHER);
        PortfolioApp.forceLoadDevices = true;
        controller.pause().resume();

        Intent popup = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PopupDeviceOwnershipChangedActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(OTHER, popup.getStringExtra("SERIAL"));
        assertEquals(1, itemCount(controller.get()));
    }
}
