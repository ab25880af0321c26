/*
 * Sets up the sync-support error page. The constructor gives BaseErrorFragment the error value,
 * the title and message resources, and a name string.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Error page for ERROR_SYNC_SUPPORT.
 */
public class ErrorSyncSupportFragment extends BaseErrorFragment {
    public ErrorSyncSupportFragment() {
        super(ErrorOnboardingActivity.Error.ERROR_SYNC_SUPPORT, R.string.error_sync_support_title, R.string.error_sync_support_message, "Error_Sync_Support");
    }

    /**
     * Returns a new page per call, with no arguments passed in.
     */
    public static ErrorSyncSupportFragment newInstance() {
        return new ErrorSyncSupportFragment();
    }
}
