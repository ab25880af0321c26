package com.portfolio.platform.util;

/**
 * The e-mail addresses that, in testing builds, switch the backend server instead of resetting a
 * password.
 */
public class BackendURLUtils {
    private static final String SWITCH_TO_STAGING_EMAIL = "staging@server.switch";
    private static final String SWITCH_TO_PRODUCTION_EMAIL = "production@server.switch";

    /**
     * 1 for the staging address, 2 for the production address, 0 for any other e-mail.
     */
    public static int getServerSwitchIndex(String email) {
        if (SWITCH_TO_STAGING_EMAIL.equalsIgnoreCase(email)) {
            return 1;
        }
        if (SWITCH_TO_PRODUCTION_EMAIL.equalsIgnoreCase(email)) {
            return 2;
        }
        return 0;
    }
}
