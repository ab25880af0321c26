/*
 * Opens the app picker for one device. start puts the device id in the intent. onCreate reuses or
 * adds the content fragment, then hands this activity, the fragment and the id to a presenter.
 */
package com.portfolio.platform.activity.notifications.search.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.katespade.connected.R;
import com.solrerio.AppSelectFragment;
import com.solrerio.BaseActivity;
import com.solrerio.NotificationsSearchAppPresenter;

/**
 * Hosts the app picker for the device given as EXTRA_DEVICE_ID.
 */
public class NotificationsSearchAppActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";

    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, NotificationsSearchAppActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        AppSelectFragment fragment = (AppSelectFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // A new fragment is added only when none was restored with the activity.
        if (fragment == null) {
            fragment = AppSelectFragment.newInstance();
            addFragment(fragment, R.id.content);
        }
        // If the activity was launched without start, getStringExtra gives the presenter null for
        // the id.
        new NotificationsSearchAppPresenter(this, fragment, getIntent().getStringExtra(EXTRA_DEVICE_ID));
    }
}
