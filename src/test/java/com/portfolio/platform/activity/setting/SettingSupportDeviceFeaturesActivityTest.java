/*
 * Robolectric tests for the device-features help screen. One test launches it from settings for
 * the active watch, and the other launches it with a tracker serial. The tests check the list of
 * topic titles, that a topic opens a web page whose URL carries the device and app details, and
 * what the back button does in each case: from settings it returns to the dashboard, otherwise it
 * only finishes.
 */
package com.portfolio.platform.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.BaseWebViewActivity;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.model.SettingsWrapper;
import com.solrerio.DeviceFeaturesSupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingSupportDeviceFeaturesActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingSupportDeviceFeaturesActivity openStarted() {
        // The screen is built from the most recent intent started on the application, so it must
        // be called right after a launch helper.
        return Robolectric.buildActivity(SettingSupportDeviceFeaturesActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads each adapter item as a SettingsWrapper and collects its title, including empty ones.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((SettingsWrapper) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void listsTheActiveWatchsTopicsAndOpensTheirHelpPages() {
        PortfolioApp.getInstance().setActiveDeviceSerial("W0A0000009");
        DeviceFeaturesSupportActivity.launchFromSettings(app);
        SettingSupportDeviceFeaturesActivity activity = openStarted();
        ListView list = (ListView) activity.findViewById(R.id.lv_settings);
        // For a watch, nine entries are expected, with an empty title as the third entry.
        assertEquals(Arrays.asList("Using your watch", "Low battery", "", "Activity", "Alarm", "Notifications",
                "Second time zone", "Kate Spade link", "Countdown"), titles(list));

        // Clicking position 1, "Low battery", opens BaseWebViewActivity with EXTRA_URL.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("EXTRA_URL");
        assertTrue(url, url.contains("device_type=hybrid&topic=low_battery&serial=W0A0000009"));
        // "%2F" is the URL-encoded "/" between the app version and "Android".
        assertTrue(url, url.contains("app_info=1.2.0%2FAndroid"));

        activity.onBackPressed();
        // Launched from settings, back starts the dashboard and finishes the screen.
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTrackerFromMyDevicesListsFourTopicsAndBackOnlyFinishes() {
        // Launched with a tracker serial, the list shows four entries, and back starts nothing.
        DeviceFeaturesSupportActivity.launchWithSerial(app, "R0A0000001");
        SettingSupportDeviceFeaturesActivity activity = openStarted();
        assertEquals(Arrays.asList("Low battery", "", "Activity", "Kate Spade link"),
                titles((ListView) activity.findViewById(R.id.lv_settings)));
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
