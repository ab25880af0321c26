package com.portfolio.platform.activity.setting;

import com.solrerio.BaseActivity;

/**
 * Base of the tracking-apps settings screen; it adds nothing to BaseActivity yet.
 */
public class BaseSettingTrackingAppsActivity extends BaseActivity {
}
