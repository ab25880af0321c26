/*
 * Robolectric tests for the device detail screen, opened with a SERIAL extra. Before each test the
 * ACTIVE serial is put in range through ButtonService, has its link profile connected through
 * DeviceTestHost and is made the active device in PortfolioApp. The green status circle and the
 * visible connect view in the first test depend on all three steps. That test then drops the
 * device out of range and posts sync events, checking that the status circle and syncing indicator
 * follow. The second test opens a serial that was never made active.
 */
package com.portfolio.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.DeviceTestHost;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;
import com.solrerio.AnalyticsEvents;
import com.solrerio.SyncHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailScreenActivityTest {
    /**
     * The same serial constants as MyDevicesActivityTest, so ACTIVE and OTHER name the same
     * devices in both test classes.
     */
    private static final String ACTIVE = MyDevicesActivityTest.ACTIVE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ButtonService.putInRange(app, ACTIVE, "AA:01", "watch", "HW.1", "1.0", -60, 80);
        DeviceTestHost.bind().deviceConnectLinkProfile(ACTIVE, "AA:01", true);
        PortfolioApp.getInstance().setActiveDeviceSerial(ACTIVE);
    }

    private DeviceDetailScreenActivity open(String serial) {
        return Robolectric.buildActivity(DeviceDetailScreenActivity.class,
                new Intent(app, DeviceDetailScreenActivity.class).putExtra("SERIAL", serial)).setup().get();
    }

    private static int circle(DeviceDetailScreenActivity activity) {
        // Robolectric's drawable shadow reports the resource the background was inflated from, so
        // comparing it with R.drawable ids shows which status circle the activity chose.
        return shadowOf(activity.findViewById(R.id.v_circle_status).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theActiveDeviceFollowsTheStandInsConnectionAndSyncEvents() {
        DeviceDetailScreenActivity activity = open(ACTIVE);
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals(DeviceHelper.getDeviceName(ACTIVE), title.getText().toString());
        assertTrue((title.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(ACTIVE, ((TextView) activity.findViewById(R.id.tv_serial)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connectView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.v_not_connected).getVisibility());
        assertEquals(R.drawable.circle_green_background, circle(activity));

        // Going out of range must turn the circle red even though the screen stays open.
        ButtonService.leaveRange(app, ACTIVE);
        // The status change is posted to the main looper, so it has to be run before the circle is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.circle_red_background, circle(activity));

        View syncing = activity.findViewById(R.id.v_syncing);
        // An event for another serial must leave the indicator hidden. Only an event carrying the
        // shown serial makes it visible. No looper idle comes between posting and asserting, so
        // the event is handled on the posting thread.
        PortfolioApp.postEvent(new AnalyticsEvents.SyncingEvent(MyDevicesActivityTest.OTHER));
        assertEquals(View.GONE, syncing.getVisibility());
        PortfolioApp.postEvent(new AnalyticsEvents.SyncingEvent(ACTIVE));
        assertEquals(View.VISIBLE, syncing.getVisibility());
        // A finished sync hides the indicator again.
        SyncHelper.sync(app);
        assertEquals(View.GONE, syncing.getVisibility());
    }

    @Test
    public void anotherDeviceShowsNotConnectedWithoutTheConnectView() {
        // OTHER is never made active, so the screen shows the not-connected state and a red circle
        // without any range change.
        DeviceDetailScreenActivity activity = open(MyDevicesActivityTest.OTHER);
        assertEquals(View.GONE, activity.findViewById(R.id.connectView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_not_connected).getVisibility());
        assertEquals(R.drawable.circle_red_background, circle(activity));
    }
}
