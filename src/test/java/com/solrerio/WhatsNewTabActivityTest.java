/*
 * Robolectric tests that open the what's-new screen for a version string and check which controls
 * it shows and what its buttons do. open passes the version to WhatsNewTabActivity.start, takes
 * the intent that start launched and builds a WhatsNewActivity from it. assertShown then checks
 * the submit, close, tabs and skip views against visibilities listed in that order.
 */
package com.solrerio;

import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.katespade.connected.R;
import com.portfolio.platform.activity.WhatsNewActivity;
import com.portfolio.platform.activity.setting.SettingSupportDeviceFeaturesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewTabActivityTest {

    private static WhatsNewActivity open(String version) {
        WhatsNewTabActivity.start(RuntimeEnvironment.getApplication(), version);
        Intent intent = nextStartedActivity();
        // A null intent means start launched nothing for this version; otherwise setup brings the
        // activity up to resumed and visible before its views are checked.
        return intent == null ? null : Robolectric.buildActivity(WhatsNewActivity.class, intent).setup().get();
    }

    private static void assertShown(WhatsNewActivity activity, int... visibilities) {
        int[] ids = {R.id.btn_submit, R.id.iv_close, R.id.tabs, R.id.tv_skip};
        for (int i = 0; i < ids.length; i++) {
            // visibilities needs at least four values in the order of ids; the view's resource
            // entry name labels a failing check.
            assertEquals(activity.getResources().getResourceEntryName(ids[i]), visibilities[i], activity.findViewById(ids[i]).getVisibility());
        }
    }

    @Test
    public void onePageVersionSubmitsToTheDeviceFeaturesHelp() {
        WhatsNewActivity activity = open("1.1.0");
        assertShown(activity, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        activity.findViewById(R.id.btn_submit).performClick();

        Intent help = nextStartedActivity();
        // Submit must open the device features help marked as started from the devices flow, then
        // finish this screen.
        assertEquals(SettingSupportDeviceFeaturesActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getBooleanExtra("IS_START_FROM_MY_DEVICES_FLOW", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void severalPagesShowTabsAndSkipUntilTheLastPage() {
        // This version launches nothing, so open yields null.
        assertNull(open("0.9.0"));
        WhatsNewActivity activity = open("1.2.0");
        assertShown(activity, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(4);
        assertShown(activity, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
