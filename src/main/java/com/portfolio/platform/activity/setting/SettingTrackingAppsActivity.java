/*
 * Reuses BaseSettingTrackingAppsActivity unchanged, adding no behaviour of its own.
 */
package com.portfolio.platform.activity.setting;

public class SettingTrackingAppsActivity extends BaseSettingTrackingAppsActivity {
}
