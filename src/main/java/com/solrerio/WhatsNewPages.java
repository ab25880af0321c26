package com.solrerio;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The "what's new" pages of each app version that has any.
 */
public class WhatsNewPages {
    /**
     * Version with a single page: the customizable device buttons.
     */
    private static final String VERSION_CUSTOMIZE_DEVICE = "1.1.0";
    /**
     * Version with every page.
     */
    private static final String VERSION_ALL_PAGES = "1.2.0";

    /**
     * New page instances on every call; an empty list for a version without pages or null.
     */
    public static List<Fragment> getWhatsNewFragments(String versionName) {
        if (VERSION_CUSTOMIZE_DEVICE.equals(versionName)) {
            return new ArrayList<Fragment>(Collections.singletonList(new WhatsNewCustomizeDeviceFragment()));
        }
        List<Fragment> fragments = new ArrayList<>();
        if (VERSION_ALL_PAGES.equals(versionName)) {
            fragments.add(new WhatsNewCustomizeDeviceFragment());
            fragments.add(new WhatsNewCustomizeAlarmsFragment());
            fragments.add(new WhatsNewColorNotificationFragment());
            fragments.add(new WhatsNewNotificationUxFragment());
            fragments.add(new WhatsNewShowFindMyDeviceFragment());
        }
        return fragments;
    }
}
