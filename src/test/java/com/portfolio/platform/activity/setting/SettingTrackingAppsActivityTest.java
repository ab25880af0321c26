/*
 * Checks that none of the rows in the settings list opens SettingTrackingAppsActivity.
 */
package com.portfolio.platform.activity.setting;

import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static org.junit.Assert.assertNotEquals;

import android.widget.ListView;

import com.katespade.connected.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTrackingAppsActivityTest {

    @Test
    public void noSettingsRowOpensTheEmptyTrackingAppsScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.lv_settings);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is clicked with a null view. nextStartedActivity must return an intent
            // after every click, so the test also requires that every row starts some activity.
            list.performItemClick(null, i, i);
            assertNotEquals(SettingTrackingAppsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        }
    }
}
