package com.portfolio.platform.activity.setting;

import static com.portfolio.platform.AccountTestHelper.nextStartedActivity;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.katespade.connected.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTrackingAppsActivityTest {

    @Test
    public void theTrackingAppsScreenOpensFromSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.lv_settings)).performItemClick(null, 1, 1);

        SettingTrackingAppsActivity activity = Robolectric.buildActivity(SettingTrackingAppsActivity.class, nextStartedActivity()).setup().get();
        assertTrue(activity.getWindow().getDecorView().isShown());
    }
}
