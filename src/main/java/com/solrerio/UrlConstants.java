package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;

/**
 * The web pages the app opens. They all stand on one base address, the setting R.string.base_url,
 * which points at this machine. Each format takes the values its comment gives, in that order.
 */
public class UrlConstants {
    public static final String BASE_URL = PortfolioApp.getInstance().getString(R.string.base_url);

    /** App version, device serial. */
    public static final String URL_SUPPORT_DEVICE = BASE_URL + "/support/device?app_version=%s&serial=%s";
    /** App version, device serial. */
    public static final String URL_BATTERY = BASE_URL + "/support/battery?app_version=%s&serial=%s";
    /** Country code, device serial. */
    public static final String SUPPORT_URL_FORMAT = BASE_URL + "/support?country=%s&serial=%s";
    /** App version, device serial. */
    public static final String CALL_NOW_URL = BASE_URL + "/support/call-now?app_version=%s&serial=%s";
    /** App version, device serial. */
    public static final String CALL_NOW_URI_FORMAT = BASE_URL + "/support/call-now?app_version=%s&serial=%s";
    /** Support phone number, device serial. */
    public static final String CALL_URL_FORMAT = BASE_URL + "/support/call?phone=%s&serial=%s";
    /** Country code, locale code. */
    public static final String BROWSE_DEVICES = BASE_URL + "/devices?country=%s&locale=%s";
    /** Locale code, device serial. */
    public static final String BROWSE_DEVICES_URL_FORMAT = BASE_URL + "/devices?locale=%s&serial=%s";
    /** Locale code, device serial. */
    public static final String SHOP_BATTERIES_URL = BASE_URL + "/shop/batteries?locale=%s&serial=%s";
    /** Locale code, device serial. */
    public static final String BATTERY_INSTRUCTIONS_URL = BASE_URL + "/support/battery-instructions?locale=%s&serial=%s";
    /** App info, device type ("hybrid" or "tracker"), help topic, device serial. */
    public static final String HELP_TOPIC_URL_FORMAT = BASE_URL + "/support/help?app_info=%s&device_type=%s&topic=%s&serial=%s";
    /** The web sign-in page, which sends the browser back with "code=" in the address. */
    public static final String JB_CONNECT_AUTH_URL = BASE_URL + "/oauth/authorize";
    /** The terms of use. */
    public static final String TERMS_OF_USE_URL = BASE_URL + "/terms-of-use";
    /** The privacy policy. */
    public static final String PRIVACY_POLICY_URL = BASE_URL + "/privacy-policy";
}
