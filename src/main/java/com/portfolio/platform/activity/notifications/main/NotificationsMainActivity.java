package com.portfolio.platform.activity.notifications.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.katespade.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.NotificationsFragment;
import com.solrerio.NotificationsMainPresenter;

/**
 * Hosts the notifications list of the device given as EXTRA_DEVICE_ID (drawer), else of the
 * active device (feature select).
 */
public class NotificationsMainActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    public static final String EXTRA_FRIENDLY_NAME = "EXTRA_FRIENDLY_NAME";

    /**
     * Started from the fragment so that the result reaches the fragment's onActivityResult.
     */
    public static void start(Fragment fragment, String friendlyName, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), NotificationsMainActivity.class);
        intent.putExtra(EXTRA_FRIENDLY_NAME, friendlyName);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        NotificationsFragment fragment = (NotificationsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = NotificationsFragment.newInstance();
            addFragment(fragment, R.id.content);
        }
        String deviceId = getDeviceSerialExtra(EXTRA_DEVICE_ID);
        new NotificationsMainPresenter(this, fragment, deviceId);
    }
}
