/*
 * The top-level settings screen, with two text rows and no headers: units, and help with device
 * features. Each row opens another screen when tapped.
 */
package com.portfolio.platform.activity.setting;

import android.os.Bundle;

import com.katespade.connected.R;
import com.portfolio.platform.model.SettingsWrapper;
import com.solrerio.DeviceFeaturesSupportActivity;
import com.solrerio.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings: units and help with the device's features.
 */
public class SettingsActivity extends SettingSupportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is set only after the base has built the rows.
        setupSettingsActionBar();
    }

    @Override
    protected String getToolbarTitle() {
        return ResourceHelper.getString(this, R.string.settings);
    }

    @Override
    protected List<SettingsWrapper> buildSettings() {
        List<SettingsWrapper> settings = new ArrayList<>();
        // The value is empty, so each row shows only its title.
        settings.add(SettingsWrapper.buildTextSetting(ResourceHelper.getString(this, R.string.settings_units), "", new SettingsWrapper.ClickListener() {
            @Override
            public void onClick(SettingsWrapper wrapper) {
                SettingUnitsActivity.start(SettingsActivity.this);
            }
        }));
        settings.add(SettingsWrapper.buildTextSetting(ResourceHelper.getString(this, R.string.setting_support_device_features), "", new SettingsWrapper.ClickListener() {
            @Override
            public void onClick(SettingsWrapper wrapper) {
                DeviceFeaturesSupportActivity.launchFromSettings(SettingsActivity.this);
            }
        }));
        return settings;
    }
}
