/*
 * Opens the battery replacement screen for a serial and checks its texts and links. ACTIVE and
 * OTHER from MyDevicesActivityTest get different second subtitles. Shop and instructions each
 * start BaseWebViewActivity with a URL formatted from the app's locale code and the serial. The
 * shop intent is also run, to see the web view load that URL.
 */
package com.portfolio.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.helper.DeviceHelper;
import com.solrerio.AppInfoHelper;
import com.solrerio.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReplaceBatteryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ReplaceBatteryActivity open(String serial) {
        // start records the intent on the application; building from it hands the screen its
        // serial.
        ReplaceBatteryActivity.start(app, serial);
        return Robolectric.buildActivity(ReplaceBatteryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String text(ReplaceBatteryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void textsFollowTheFamilyAndShopAndInstructionsOpenTheirPages() {
        String serial = MyDevicesActivityTest.ACTIVE;
        ReplaceBatteryActivity activity = open(serial);
        assertTrue(text(activity, R.id.tv_title1).contains(DeviceHelper.getDeviceDisplayName(serial)));
        // For ACTIVE the first title contains the device's display name and the second subtitle is
        // the se1 text.
        assertEquals(app.getString(R.string.replace_battery_title_sub_2_se1), text(activity, R.id.tv_title_sub_2));

        String locale = AppInfoHelper.getLocaleCode(app);
        activity.findViewById(R.id.tv_shop_batteries).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        // Locale.US keeps number formatting in String.format fixed; the placeholders take the
        // locale code, then the serial.
        String shopUrl = String.format(Locale.US, UrlConstants.SHOP_BATTERIES_URL, locale, serial);
        assertEquals(shopUrl, shop.getStringExtra(BaseWebViewActivity.EXTRA_URL));
        // Building a page from the same intent shows that the EXTRA_URL value is exactly what the
        // web view loads.
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, shop).setup().get();
        assertEquals(shopUrl, shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());

        activity.findViewById(R.id.tv_instructions).performClick();
        assertEquals(String.format(Locale.US, UrlConstants.BATTERY_INSTRUCTIONS_URL, locale, serial),
                shadowOf(activity).getNextStartedActivity().getStringExtra(BaseWebViewActivity.EXTRA_URL));
        activity.findViewById(R.id.iv_close).performClick();
        // Close finishes the screen; a second screen opened for OTHER shows the slim subtitle
        // instead.
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.replace_battery_title_sub_2_slim),
                text(open(MyDevicesActivityTest.OTHER), R.id.tv_title_sub_2));
    }
}
