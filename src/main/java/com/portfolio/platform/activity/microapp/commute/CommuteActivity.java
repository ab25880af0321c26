package com.portfolio.platform.activity.microapp.commute;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.katespade.connected.R;
import com.portfolio.platform.activity.microapp.MicroAppSetupActivity;

/**
 * Set-up of the commute feature before it goes on a button.
 */
public class CommuteActivity extends MicroAppSetupActivity {

    public CommuteActivity() {
        super(R.string.commute_setup_description);
    }

    public static void start(Fragment fragment, Bundle extras, int requestCode) {
        start(fragment, CommuteActivity.class, extras, requestCode);
    }
}
