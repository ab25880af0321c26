/*
 * Sets up the general error page. Its constructor passes the error value, the title and message
 * strings, and a name string to the base page.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_GENERAL.
 */
public class ErrorGeneralFragment extends BaseErrorFragment {
    public ErrorGeneralFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_GENERAL, R.string.error_general_title, R.string.error_general_message, "General_Error");
    }

    /**
     * Each call creates a new page with no arguments.
     */
    public static ErrorGeneralFragment newInstance() {
        return new ErrorGeneralFragment();
    }
}
