/*
 * Shows a support list of device-feature help topics, each opening a web page for the current
 * watch. The serial comes from saved state, the launch intent or the app's active device, in that
 * order, and is kept across recreation. initData derives the device family and a device type label
 * from the serial. buildSettings then creates every item and picks the ones for that family, so it
 * relies on initData having run first. On back navigation the activity returns to the dashboard
 * unless it was opened from the my-devices flow.
 */
package com.solrerio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.BaseWebViewActivity;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.setting.SettingSupportActivity;
import com.portfolio.platform.activity.setting.SettingSupportDeviceFeaturesActivity;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.model.SettingsWrapper;

import java.util.ArrayList;
import java.util.List;

public class DeviceFeaturesSupportActivity extends SettingSupportActivity {

    /**
     * Starts SettingSupportDeviceFeaturesActivity with both flags set explicitly, so a back press
     * from the opened screen goes to the dashboard.
     */
    public static void launchFromSettings(Context context) {
        Intent starter = new Intent(context, SettingSupportDeviceFeaturesActivity.class);
        starter.putExtra("IS_START_FROM_SETTINGS", true);
        starter.putExtra("IS_START_FROM_MY_DEVICES_FLOW", false);
        context.startActivity(starter);
    }

    /**
     * Only the my-devices flag is sent; IS_START_FROM_SETTINGS is absent and reads as false in
     * onCreate.
     */
    public static void launchFromMyDevices(Context context, boolean isStartFromMyDevicesFlow) {
        Intent starter = new Intent(context, SettingSupportDeviceFeaturesActivity.class);
        starter.putExtra("IS_START_FROM_MY_DEVICES_FLOW", isStartFromMyDevicesFlow);
        context.startActivity(starter);
    }

    /**
     * Only SERIAL is sent, so onCreate finds extras without the my-devices key and defaults
     * isStartFromMyDevicesFlow to true, meaning back does not open the dashboard.
     */
    public static void launchWithSerial(Context context, String serial) {
        Intent starter = new Intent(context, SettingSupportDeviceFeaturesActivity.class);
        starter.putExtra("SERIAL", serial);
        context.startActivity(starter);
    }

    /**
     * Serial of the device whose help pages are shown; after onCreate it is the passed serial or
     * the active device serial, which may still be empty if neither exists.
     */
    public String serial;

    /**
     * Stays false when the intent has no extras at all, but defaults to true when extras exist
     * without the key; onBackPressed depends on this difference.
     */
    public boolean isStartFromMyDevicesFlow;


    public boolean isStartFromSettings;

    /**
     * Computed in initData and passed unchanged to every help page opened from this list.
     */
    public String appInfo;
    /**
     * Remains null for families other than the four handled in initData, and is then passed as
     * null to the web view.
     */
    public String deviceType;
    public MFDeviceFamily deviceFamily;

    /**
     * Each item is built by initSettings; getSettingItems chooses which of them appear and in what
     * order.
     */
    public SettingsWrapper headerSetting, lowBatterySetting, activitySetting, alarmSetting,
            dateSetting, notificationsSetting, secondTimeZoneSetting, timeFormatSetting,
            deviceSpecificSetting, linkSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The default passed to getString is the field itself, which is still null at this point,
        // so a missing saved value falls through to the active-device check below.
        if (savedInstanceState != null) {
            this.serial = savedInstanceState.getString("SERIAL", serial);
        } else {
            this.serial = getIntent().getStringExtra("SERIAL");
        }

        // Covers both a null and an empty serial, e.g. a launch through launchFromSettings, which
        // sends no SERIAL.
        if (TextUtils.isEmpty(serial)) {
            serial = PortfolioApp.getInstance().getActiveDeviceSerial();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.isStartFromMyDevicesFlow = extras.getBoolean("IS_START_FROM_MY_DEVICES_FLOW", true);
            this.isStartFromSettings = extras.getBoolean("IS_START_FROM_SETTINGS", false);
        }
        // Serial and flags are assigned before super.onCreate, so any hooks the superclass runs
        // during creation already see them.
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_status_setting));
    }

    @Override
    protected String getToolbarTitle() {
        return ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the resolved serial, including an active-device fallback, keeps the same device
        // after recreation even if the active device changes meanwhile.
        outState.putString("SERIAL", serial);
    }

    @Override
    protected void initData() {
        appInfo = AppInfoHelper.getAppInfo(this);
        deviceFamily = DeviceIdentityUtils.getDeviceFamily(serial);

        // Because UNKNOWN becomes SAM here, getSettingItems never reaches its default branch for
        // an unrecognised serial.
        if (deviceFamily == MFDeviceFamily.UNKNOWN) {
            // Unknown serials are treated as SAM devices
            deviceFamily = MFDeviceFamily.DEVICE_FAMILY_SAM;
        }

        // Families not listed keep deviceType unchanged, which is null unless set earlier.
        switch (deviceFamily) {
            case DEVICE_FAMILY_SAM:
            case DEVICE_FAMILY_SAM_SLIM:
                deviceType = "hybrid";
                break;
            case DEVICE_FAMILY_RMM:
            case DEVICE_FAMILY_Q_MOTION:
                deviceType = "tracker";
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning from a help page logs the event again.
        AnalyticsHelper.getInstance(this).logEvent("Settings_Support_HowTo");
    }

    /**
     * Order matters: initSettings must fill the fields before getSettingItems adds them, and
     * deviceFamily must already be set by initData, since a switch on a null enum throws
     * NullPointerException.
     */
    @Override
    protected List<SettingsWrapper> buildSettings() {
        List<SettingsWrapper> settingsWrappers = new ArrayList<>();
        initSettings();
        settingsWrappers.addAll(getSettingItems(true));
        return settingsWrappers;
    }

    public void initSettings() {
        // The header is a labelled divider with empty text; getSettingItems places it after the
        // first items, not at the top.
        headerSetting = SettingsWrapper.buildHeader("");

        /// low battery
        lowBatterySetting = SettingsWrapper.buildTextSetting(
                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_low_battery),
                "", new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper wrapper) {
                        // Each listener reads appInfo, deviceType and serial through the activity
                        // at click time, so it uses their current values rather than those at
                        // build time.
                        BaseWebViewActivity.start(DeviceFeaturesSupportActivity.this,
                                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_low_battery),
                                appInfo,
                                deviceType,
                                "low_battery",
                                serial);
                    }
                });
        activitySetting = SettingsWrapper.buildTextSetting(
                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_activity),
                "", new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper wrapper) {
                        BaseWebViewActivity.start(DeviceFeaturesSupportActivity.this,
                                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_activity),
                                appInfo,
                                deviceType,
                                "activity",
                                serial);
                    }
                });
        // The label fills the brand name into a format string; the click handler rebuilds the same
        // text for the page title.
        linkSetting = SettingsWrapper.buildTextSetting(
                String.format(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_link), context.getString(R.string.brand_name)),
                "", new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper wrapper) {
                        BaseWebViewActivity.start(DeviceFeaturesSupportActivity.this,
                                String.format(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_link),
                                        DeviceFeaturesSupportActivity.this.context.getString(R.string.brand_name)),
                                appInfo,
                                deviceType,
                                "link",
                                serial);
                    }
                });
        // With the custom link feature, the device-specific entry is the customise page; otherwise
        // it is the using-your-watch page and the separate link item may be shown instead.
        if (FossilBrand.isSupportedCustomLinkFeature()) {
            deviceSpecificSetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.customized_device),
                    "", new SettingsWrapper.ClickListener() {
                        @Override
                        public void onClick(SettingsWrapper wrapper) {
                            BaseWebViewActivity.start(DeviceFeaturesSupportActivity.this,
                                    ResourceHelper.getString(PortfolioApp.getInstance(), R.string.customized_device),
                                    appInfo,
                                    deviceType,
                                    "customize_device",
                                    serial);
                        }
                    });

        } else {
            deviceSpecificSetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_using_your_watch),
                    "", new SettingsWrapper.ClickListener() {
                        @Override
                        public void onClick(SettingsWrapper wrapper) {
                            BaseWebViewActivity.start(DeviceFeaturesSupportActivity.this,
                                    ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_using_your_watch),
                                    appInfo,
                                    deviceType,
                                    "using_your_watch",
                                    serial);
                        }
                    });
        }
        // Built like the others with the 24_hour_time topic; getSettingItems does not add it in
        // any branch.
        timeFormatSetting = SettingsWrapper.buildTextSetting(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_24_hour_time),
                "", new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper wrapper) {
                        BaseWebViewActivity.start(DeviceFeaturesSupportActivity.this,
                                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_24_hour_time),
                                appInfo,
                                deviceType,
                                "24_hour_time",
                                serial);
                    }
                });
        alarmSetting = SettingsWrapper.buildTextSetting(
                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_alarm),
                "", new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper wrapper) {
                        BaseWebViewActivity.start(DeviceFeaturesSupportActivity.this,
                                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_alarm),
                                appInfo,
                                deviceType,
                                "alarm",
                                serial);
                    }
                });
        dateSetting = SettingsWrapper.buildTextSetting(
                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_date),
                "", new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper wrapper) {
                        BaseWebViewActivity.start(DeviceFeaturesSupportActivity.this,
                                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_date),
                                appInfo,
                                deviceType,
                                "date",
                                serial);
                    }
                });
        notificationsSetting = SettingsWrapper.buildTextSetting(
                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_notifications),
                "", new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper wrapper) {
                        BaseWebViewActivity.start(DeviceFeaturesSupportActivity.this,
                                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_notifications),
                                appInfo,
                                deviceType,
                                "notifications",
                                serial);
                    }
                });
        secondTimeZoneSetting = SettingsWrapper.buildTextSetting(
                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_second_time_zone),
                "", new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper wrapper) {
                        BaseWebViewActivity.start(DeviceFeaturesSupportActivity.this,
                                ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_support_device_features_second_time_zone),
                                appInfo,
                                deviceType,
                                "second_time_zone",
                                serial);
                    }
                });

    }

    /**
     * Returns a new list each call, in a fixed order per family: device-specific, low battery,
     * header, then feature topics.
     */
    public List<SettingsWrapper> getSettingItems(boolean isShowExtra) {
        List<SettingsWrapper> settingsWrappers = new ArrayList<>();
        switch (deviceFamily) {
            case DEVICE_FAMILY_SAM:
                settingsWrappers.add(deviceSpecificSetting);
                settingsWrappers.add(lowBatterySetting);
                settingsWrappers.add(headerSetting);

                settingsWrappers.add(activitySetting);

                settingsWrappers.add(alarmSetting);

                settingsWrappers.add(dateSetting);
                settingsWrappers.add(notificationsSetting);
                settingsWrappers.add(secondTimeZoneSetting);
                // SAM shows the link page only when the custom link feature is off, because the
                // customise entry already covers it otherwise.
                if (!FossilBrand.isSupportedCustomLinkFeature()) {
                    settingsWrappers.add(linkSetting);
                }
                break;
            // Slim models get the same list as SAM, minus alarm and link.
            case DEVICE_FAMILY_SAM_SLIM:
                settingsWrappers.add(deviceSpecificSetting);
                settingsWrappers.add(lowBatterySetting);
                settingsWrappers.add(headerSetting);

                settingsWrappers.add(activitySetting);

                settingsWrappers.add(dateSetting);
                settingsWrappers.add(notificationsSetting);
                settingsWrappers.add(secondTimeZoneSetting);
                break;
            case DEVICE_FAMILY_RMM:
            case DEVICE_FAMILY_Q_MOTION:
                // Trackers show exactly one of the customise entry (first) or the link item
                // (last): four items either way, e.g. low battery, header, activity, link when the
                // feature is off.
                if (FossilBrand.isSupportedCustomLinkFeature()) {
                    settingsWrappers.add(deviceSpecificSetting);
                }
                settingsWrappers.add(lowBatterySetting);
                settingsWrappers.add(headerSetting);

                settingsWrappers.add(activitySetting);

                if (!FossilBrand.isSupportedCustomLinkFeature()) {
                    settingsWrappers.add(linkSetting);
                }
                break;
            // Only reached for known families other than the four above; the list matches SAM
            // without the link item.
            default:
                settingsWrappers.add(deviceSpecificSetting);
                settingsWrappers.add(lowBatterySetting);
                settingsWrappers.add(headerSetting);

                settingsWrappers.add(activitySetting);

                settingsWrappers.add(alarmSetting);

                settingsWrappers.add(dateSetting);
                settingsWrappers.add(notificationsSetting);
                settingsWrappers.add(secondTimeZoneSetting);
                break;
        }
        return settingsWrappers;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When opened from settings or via launchWithSerial, isStartFromMyDevicesFlow is false or
        // true respectively; when false the dashboard is started before this screen closes.
        if (!isStartFromMyDevicesFlow) {
            DashboardActivity.launchDefault(this);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The toolbar home button follows the same path as the system back button; other items
            // return false without calling super.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
        }
        return result;
    }
}
