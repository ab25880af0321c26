/*
 * Each support row's wrapper and click handler are built up front in initSettings, and
 * getSettingItems later picks and orders rows from those fields. The choice depends on
 * deviceFamily and on FossilBrand.isSupportedCustomLinkFeature(), so initSettings has to run
 * before getSettingItems or null rows reach the list. Clicking a row starts BaseWebViewActivity
 * with a title, appInfo, deviceType, serial and a fixed topic key. onCreate and onResume only set
 * the action bar, background and status bar colours, chosen from the onboarding and dark theme
 * flags.
 */
package com.portfolio.platform.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.solrerio.ColorHelper;
import com.solrerio.DeviceFeaturesSupportActivity;
import com.solrerio.ResourceHelper;
import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.BaseWebViewActivity;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.model.SettingsWrapper;
import com.portfolio.platform.model.SettingsWrapper.ClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists support topics for the paired watch. Each entry opens a web page built from appInfo,
 * deviceType, a topic key and serial. Which entries appear depends on deviceFamily and on the
 * custom link brand flag.
 */
public class SettingSupportDeviceFeaturesActivity extends DeviceFeaturesSupportActivity {

    /**
     * Filled by initSettings and added by getSettingItems for SAM, SAM_SLIM and every family that
     * falls to default, so it is null in those lists if initSettings has not run.
     */
    protected SettingsWrapper countdownSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts as the dark theme colour and is only replaced at the light theme step below, so
        // the root background matches the action bar colour chosen at the non-onboarding
        // setupActionBar call.
        int colorResId = R.color.status_settup_setting;
        super.onCreate(savedInstanceState);
        // findViewById returns null when the current layout has no such id, so both branches check
        // root before colouring it.
        View root = findViewById(R.id.rl_setting_root);
        // Onboarding uses the back icon and the device detail colour whatever the theme, and
        // returns early so the close icon setup below never runs.
        if (isFromOnboarding) {
            setupActionBar(true, ColorHelper.getColor(this, R.color.status_color_activity_device_detail_screen), this.resources.getColor(R.color.actionbar_color_title), -1, R.drawable.ic_back_actionbar);
            if (root != null) {
                root.setBackgroundColor(ColorHelper.getColor(this, R.color.status_color_activity_device_detail_screen));
                return;
            }
            return;
        }
        // Outside onboarding the close icon is used; a dark theme gives status_settup_setting and
        // a light theme gives status_color_activity_device_detail_screen.
        setupActionBar(true, ColorHelper.getColor(this, this.isDarkTheme ? R.color.status_settup_setting : R.color.status_color_activity_device_detail_screen), this.resources.getColor(R.color.actionbar_color_title), -1, R.drawable.ic_close_actionbar);
        if (root != null) {
            if (!this.isDarkTheme) {
                colorResId = R.color.status_color_activity_device_detail_screen;
            }
            root.setBackgroundColor(ColorHelper.getColor(this, colorResId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, and the colour is the same in both themes and during
        // onboarding, unlike the action bar and background colours set in onCreate.
        setStatusBarColor(ColorHelper.getColor(this, R.color.status_settup_setting));
    }

    @Override
    public List<SettingsWrapper> getSettingItems(boolean isExtractSetting) {
        List<SettingsWrapper> settings = new ArrayList<>();
        switch (this.deviceFamily) {
            // Example: with the custom link feature on, the list is device specific, low battery,
            // header, activity (4 rows); with it off, it is low battery, header, activity, link (4
            // rows), so the two flag checks are mutually exclusive.
            case DEVICE_FAMILY_Q_MOTION:
            case DEVICE_FAMILY_RMM:
                if (FossilBrand.isSupportedCustomLinkFeature()) {
                    settings.add(this.deviceSpecificSetting);
                }
                settings.add(this.lowBatterySetting);
                settings.add(this.headerSetting);
                settings.add(this.activitySetting);
                if (!FossilBrand.isSupportedCustomLinkFeature()) {
                    settings.add(this.linkSetting);
                    break;
                }
                break;
            // SAM gives 9 rows with the custom link feature on and 10 with it off, with the link
            // row placed just before countdown.
            case DEVICE_FAMILY_SAM:
                settings.add(this.deviceSpecificSetting);
                settings.add(this.lowBatterySetting);
                settings.add(this.headerSetting);
                settings.add(this.activitySetting);
                settings.add(this.alarmSetting);
                settings.add(this.notificationsSetting);
                settings.add(this.secondTimeZoneSetting);
                if (!FossilBrand.isSupportedCustomLinkFeature()) {
                    settings.add(this.linkSetting);
                }
                settings.add(this.countdownSetting);
                break;
            // SAM_SLIM gives 7 rows and never includes alarm or link, whatever the custom link
            // flag says.
            case DEVICE_FAMILY_SAM_SLIM:
                settings.add(this.deviceSpecificSetting);
                settings.add(this.lowBatterySetting);
                settings.add(this.headerSetting);
                settings.add(this.activitySetting);
                settings.add(this.notificationsSetting);
                settings.add(this.secondTimeZoneSetting);
                settings.add(this.countdownSetting);
                break;
            // Any other family gives 8 rows, like SAM without the link row.
            default:
                settings.add(this.deviceSpecificSetting);
                settings.add(this.lowBatterySetting);
                settings.add(this.headerSetting);
                settings.add(this.activitySetting);
                settings.add(this.alarmSetting);
                settings.add(this.notificationsSetting);
                settings.add(this.secondTimeZoneSetting);
                settings.add(this.countdownSetting);
                break;
        }
        return settings;
    }

    @Override
    public void initSettings() {
        // The header has an empty title, and getSettingItems places it after low battery in every
        // family.
        this.headerSetting = SettingsWrapper.buildHeader("");
        // The click handler reads appInfo, deviceType and serial from the activity when tapped,
        // not when built. The background is -1 in a dark theme and bg_item_device otherwise, fixed
        // by isDarkTheme at the time initSettings runs.
        this.lowBatterySetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_low_battery), "", new ClickListener() {
            @Override
            public void onClick(SettingsWrapper setting) {
                BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_low_battery), SettingSupportDeviceFeaturesActivity.this.appInfo, SettingSupportDeviceFeaturesActivity.this.deviceType, "low_battery", SettingSupportDeviceFeaturesActivity.this.serial);
            }
        }, this.isDarkTheme ? -1 : R.drawable.bg_item_device);
        this.activitySetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_activity), "", new ClickListener() {
            @Override
            public void onClick(SettingsWrapper setting) {
                BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_activity), SettingSupportDeviceFeaturesActivity.this.appInfo, SettingSupportDeviceFeaturesActivity.this.deviceType, "activity", SettingSupportDeviceFeaturesActivity.this.serial);
            }
        }, this.isDarkTheme ? -1 : R.drawable.bg_item_device);
        // The link title is the format string with brand_name put in, and the click handler
        // rebuilds the same string for the web page title.
        this.linkSetting = SettingsWrapper.buildTextSetting(String.format(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_link), this.resources.getString(R.string.brand_name)), "", new ClickListener() {
            @Override
            public void onClick(SettingsWrapper setting) {
                BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, String.format(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_link), SettingSupportDeviceFeaturesActivity.this.resources.getString(R.string.brand_name)), SettingSupportDeviceFeaturesActivity.this.appInfo, SettingSupportDeviceFeaturesActivity.this.deviceType, "link", SettingSupportDeviceFeaturesActivity.this.serial);
            }
        }, this.isDarkTheme ? -1 : R.drawable.bg_item_device);
        // The same flag decides both which version of this row is built here and whether
        // getSettingItems shows it for Q_MOTION and RMM. Flag on gives the customized device title
        // with topic "customize_device"; flag off gives topic "using_your_watch".
        if (FossilBrand.isSupportedCustomLinkFeature()) {
            this.deviceSpecificSetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.customized_device), "", new ClickListener() {
                @Override
                public void onClick(SettingsWrapper setting) {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.customized_device), SettingSupportDeviceFeaturesActivity.this.appInfo, SettingSupportDeviceFeaturesActivity.this.deviceType, "customize_device", SettingSupportDeviceFeaturesActivity.this.serial);
                }
            }, this.isDarkTheme ? -1 : R.drawable.bg_item_device);
        } else {
            this.deviceSpecificSetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_using_your_watch), "", new ClickListener() {
                @Override
                public void onClick(SettingsWrapper setting) {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_using_your_watch), SettingSupportDeviceFeaturesActivity.this.appInfo, SettingSupportDeviceFeaturesActivity.this.deviceType, "using_your_watch", SettingSupportDeviceFeaturesActivity.this.serial);
                }
            }, this.isDarkTheme ? -1 : R.drawable.bg_item_device);
        }
        this.timeFormatSetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_24_hour_time), "", new ClickListener() {
            @Override
            public void onClick(SettingsWrapper setting) {
                BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_24_hour_time), SettingSupportDeviceFeaturesActivity.this.appInfo, SettingSupportDeviceFeaturesActivity.this.deviceType, "24_hour_time", SettingSupportDeviceFeaturesActivity.this.serial);
            }
        }, this.isDarkTheme ? -1 : R.drawable.bg_item_device);
        this.alarmSetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_alarm), "", new ClickListener() {
            @Override
            public void onClick(SettingsWrapper setting) {
                BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_alarm), SettingSupportDeviceFeaturesActivity.this.appInfo, SettingSupportDeviceFeaturesActivity.this.deviceType, "alarm", SettingSupportDeviceFeaturesActivity.this.serial);
            }
        }, this.isDarkTheme ? -1 : R.drawable.bg_item_device);
        this.dateSetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_date), "", new ClickListener() {
            @Override
            public void onClick(SettingsWrapper setting) {
                BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_date), SettingSupportDeviceFeaturesActivity.this.appInfo, SettingSupportDeviceFeaturesActivity.this.deviceType, "date", SettingSupportDeviceFeaturesActivity.this.serial);
            }
        }, this.isDarkTheme ? -1 : R.drawable.bg_item_device);
        this.notificationsSetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_notifications), "", new ClickListener() {
            @Override
            public void onClick(SettingsWrapper setting) {
                BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_notifications), SettingSupportDeviceFeaturesActivity.this.appInfo, SettingSupportDeviceFeaturesActivity.this.deviceType, "notifications", SettingSupportDeviceFeaturesActivity.this.serial);
            }
        }, this.isDarkTheme ? -1 : R.drawable.bg_item_device);
        this.secondTimeZoneSetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_second_time_zone), "", new ClickListener() {
            @Override
            public void onClick(SettingsWrapper setting) {
                BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_second_time_zone), SettingSupportDeviceFeaturesActivity.this.appInfo, SettingSupportDeviceFeaturesActivity.this.deviceType, "second_time_zone", SettingSupportDeviceFeaturesActivity.this.serial);
            }
        }, this.isDarkTheme ? -1 : R.drawable.bg_item_device);
        // The topic key is "count_down". The background test is written the other way round from
        // the other rows but gives the same result: bg_item_device when not dark, -1 when dark.
        this.countdownSetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_countdown), "", new ClickListener() {
            @Override
            public void onClick(SettingsWrapper setting) {
                BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, SettingSupportDeviceFeaturesActivity.this.getString(R.string.setting_support_device_features_countdown), SettingSupportDeviceFeaturesActivity.this.appInfo, SettingSupportDeviceFeaturesActivity.this.deviceType, "count_down", SettingSupportDeviceFeaturesActivity.this.serial);
            }
        }, !this.isDarkTheme ? R.drawable.bg_item_device : -1);
    }
}
