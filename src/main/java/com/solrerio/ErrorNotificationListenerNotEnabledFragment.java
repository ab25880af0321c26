/*
 * Sets up the error page for a notification listener that is not enabled. The constructor hands
 * BaseErrorFragment the matching error value, the title and message resources, and a name string.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_NOTIFICATION_LISTENER_NOT_ENABLED.
 */
public class ErrorNotificationListenerNotEnabledFragment extends BaseErrorFragment {
    public ErrorNotificationListenerNotEnabledFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_NOTIFICATION_LISTENER_NOT_ENABLED, R.string.error_notification_listener_not_enabled_title, R.string.error_notification_listener_not_enabled_message, "Error_Notification_Listener_Not_Enabled");
    }

    /**
     * Takes no arguments and builds a new page on each call, so callers never share an instance.
     */
    public static ErrorNotificationListenerNotEnabledFragment newInstance() {
        return new ErrorNotificationListenerNotEnabledFragment();
    }
}
