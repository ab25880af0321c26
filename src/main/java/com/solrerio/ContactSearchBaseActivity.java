package com.solrerio;

import android.os.Bundle;

import com.katespade.connected.R;

/**
 * Hosts the contact picker for the device given as EXTRA_DEVICE_ID. EXTRA_ENABLED makes saving
 * go on to the hour editor of the first picked contact.
 */
public class ContactSearchBaseActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    public static final String EXTRA_ENABLED = "EXTRA_ENABLED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        ContactSearchFragment fragment = (ContactSearchFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = ContactSearchFragment.newInstance();
            addFragment(fragment, R.id.content);
        }
        new NotificationsSearchContactPresenter(this, fragment, getIntent().getStringExtra(EXTRA_DEVICE_ID),
                getIntent().getBooleanExtra(EXTRA_ENABLED, false));
    }
}
