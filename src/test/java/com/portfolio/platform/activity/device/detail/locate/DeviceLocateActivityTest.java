/*
 * Drives the device-locate screen under Robolectric. Each test registers one watch at a chosen
 * signal strength through ButtonService, starts the activity for that serial, and reads the
 * proximity fragment placed in R.id.content. The checks cover the distance band text and
 * background padding for given RSSI values, the locate switch writing the locate setting and
 * enabling the locate button, and locate swapping in a map page whose single marker sits at the
 * last known GPS fix. Every UI step is followed by idling the main looper, so posted work has run
 * before the asserts read the views.
 */
package com.portfolio.platform.activity.device.detail.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.DeviceTestHost;
import com.solrerio.DeviceLocateMapFragment;
import com.solrerio.DeviceLocateProximityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceLocateActivityTest {
    /**
     * Passed both to ButtonService and as the SERIAL extra, so the activity looks up the same
     * device the test registered.
     */
    private static final String SERIAL = "W0A0000009";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Binds the device test host before registering the device, then builds the activity through
     * its full setup. Idling afterwards lets fragments and posted callbacks settle. rssi is the
     * signal the first band is computed from.
     */
    private DeviceLocateActivity open(int rssi) {
        DeviceTestHost.bind();
        ButtonService.putInRange(app, SERIAL, "AA:01", "watch", "HW.1", "1.0", rssi, 80);
        DeviceLocateActivity activity = Robolectric.buildActivity(DeviceLocateActivity.class,
                new Intent(app, DeviceLocateActivity.class).putExtra("SERIAL", SERIAL)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Casts whatever fragment holds R.id.content to the proximity page, so it suits only the time
     * before locate swaps in the map.
     */
    private static DeviceLocateProximityFragment proximity(DeviceLocateActivity activity) {
        return (DeviceLocateProximityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Marks the button pressed before clicking, which is the state a listener can check to tell a
     * touch from setChecked. Idling then lets the writes and dialogs that the click triggers
     * finish.
     */
    private static void press(CompoundButton button) {
        button.setPressed(true);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheBandAndWritesTheLocateSwitchWithItsBatteryWarning() {
        DeviceLocateProximityFragment page = proximity(open(-77));
        View view = page.getView();
        assertEquals(app.getString(R.string.proximity_close), ((TextView) view.findViewById(R.id.range)).getText().toString());
        SwitchCompat locateSwitch = (SwitchCompat) view.findViewById(R.id.right_switch);
        // With locate still off, the locate button starts disabled.
        assertFalse(view.findViewById(R.id.locate).isEnabled());

        // The first press turns locate on. The setting is written as TRUE, and a battery warning
        // opens as a child fragment tagged WARNING_DEVICE_LOCATE.
        press(locateSwitch);
        assertEquals(Boolean.TRUE, ButtonService.deviceReadSetting(app, SERIAL, ButtonService.SETTING_LOCATE));
        assertTrue(view.findViewById(R.id.locate).isEnabled());
        // The dialog's switch is ticked before OK. That is the state in which the last press below
        // adds no warning fragment.
        View warning = page.getChildFragmentManager().findFragmentByTag("WARNING_DEVICE_LOCATE").getView();
        ((CompoundButton) warning.findViewById(R.id.switch_compat)).setChecked(true);
        warning.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();

        // The second press turns locate off and writes FALSE. The third turns it on again, and no
        // warning is shown this time.
        press(locateSwitch);
        assertEquals(Boolean.FALSE, ButtonService.deviceReadSetting(app, SERIAL, ButtonService.SETTING_LOCATE));
        press(locateSwitch);
        assertNull(page.getChildFragmentManager().findFragmentByTag("WARNING_DEVICE_LOCATE"));
    }

    @Test
    public void theBandFollowsTheSignalWhileTheScreenIsShown() {
        // An RSSI of -60 opens in the very close band.
        TextView range = (TextView) proximity(open(-60)).getView().findViewById(R.id.range);
        assertEquals(app.getString(R.string.proximity_very_close), range.getText().toString());
        // Re-registers the same serial at -85 while the screen is open and advances the looper one
        // second. The band moves to nearby without the screen being reopened.
        ButtonService.putInRange(app, SERIAL, "AA:01", "watch", "HW.1", "1.0", -85, 80);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.proximity_nearby), range.getText().toString());
    }

    @Test
    public void bandsFollowTheDistanceOfTheSignal() {
        DeviceLocateProximityFragment page = proximity(open(0));
        TextView range = (TextView) page.getView().findViewById(R.id.range);
        View background = page.getView().findViewById(R.id.image_background);
        // Each index pairs an RSSI with its expected band and padding. Both 0 and -91 read out of
        // range, -85 reads nearby, -77 close and -65 very close. Padding is zero for the first
        // three and then grows from dp24 to dp40 as the signal gets stronger.
        int[] rssis = {0, -91, -85, -77, -65};
        int[] bands = {R.string.proximity_out_of_range, R.string.proximity_out_of_range, R.string.proximity_nearby,
                R.string.proximity_close, R.string.proximity_very_close};
        int[] paddings = {0, 0, 0, R.dimen.dp24, R.dimen.dp40};
        for (int i = 0; i < rssis.length; i++) {
            page.showProximity(rssis[i]);
            assertEquals(app.getString(bands[i]), range.getText().toString());
            // A zero entry means no dimension resource, so the expected offset is 0 pixels rather
            // than a lookup.
            assertEquals(paddings[i] == 0 ? 0 : app.getResources().getDimensionPixelOffset(paddings[i]), background.getPaddingLeft());
            // The background is enabled only from index 2 on, that is, for nearby and closer. Both
            // out-of-range rows leave it disabled.
            assertEquals(i > 1, background.isEnabled());
        }
    }

    @Test
    public void locateShowsTheLocationStoredAtTheLastConnectionChangeOnTheMap() throws Exception {
        // Grants fine location and plants a GPS fix at latitude 10, longitude 20 before the
        // activity starts, so the fix already exists when the connection change is reported.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10);
        fix.setLongitude(20);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        DeviceLocateActivity activity = open(-60);
        // Reports a link-profile connection for the registered serial and address. This is the
        // connection change whose stored location the map is expected to show.
        DeviceTestHost.bind().deviceConnectLinkProfile(SERIAL, "AA:01", true);
        ShadowLooper.idleMainLooper();

        View view = proximity(activity).getView();
        // Locate has to be switched on first, because the locate button stays disabled while it is
        // off.
        press((CompoundButton) view.findViewById(R.id.right_switch));
        view.findViewById(R.id.locate).performClick();
        ShadowLooper.idleMainLooper();
        // Clicking locate replaces the proximity page in R.id.content with the map page, and its
        // time label must not be empty.
        DeviceLocateMapFragment page = (DeviceLocateMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertFalse(((TextView) page.getView().findViewById(R.id.time)).getText().toString().isEmpty());
        // A one-element array lets the anonymous callback hand the map back out. The callback has
        // run only once the looper is idled below.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        ShadowLooper.idleMainLooper();
        // Expects exactly one marker, placed at the planted fix and carrying an icon, with the
        // camera at zoom 18.
        assertEquals(1, map[0].getMarkers().size());
        MarkerOptions marker = map[0].getMarkers().get(0);
        assertEquals(new LatLng(10, 20), marker.getPosition());
        assertNotNull(marker.getIcon());
        assertEquals(18f, map[0].getCameraPosition().zoom, 0f);

        // Back leaves the map, and R.id.content holds the proximity page again.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof DeviceLocateProximityFragment);
    }
}
