package com.portfolio.platform.activity.alarm.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.katespade.connected.R;
import com.misfit.frameworks.common.enums.Gesture;
import com.solrerio.AlarmMainComponent;
import com.solrerio.AlarmMainFragment;
import com.solrerio.AlarmModule;
import com.solrerio.AlarmPresenter;
import com.solrerio.BaseActivity;

/**
 * Hosts the alarm list. The device comes from EXTRA_DEVICE_ID (drawer) or the active device
 * (feature select); the gesture from EXTRA_GESTURE, NONE when the drawer opens the screen.
 */
public class AlarmMainActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    public static final String EXTRA_GESTURE = "EXTRA_GESTURE";
    public static final String EXTRA_FRIENDLY_NAME = "EXTRA_FRIENDLY_NAME";

    public AlarmPresenter alarmPresenter;

    /**
     * Started from the fragment so that the result reaches the fragment's onActivityResult.
     */
    public static void start(Fragment fragment, Gesture gesture, String friendlyName, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), AlarmMainActivity.class);
        intent.putExtra(EXTRA_GESTURE, gesture);
        intent.putExtra(EXTRA_FRIENDLY_NAME, friendlyName);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        AlarmMainFragment fragment = (AlarmMainFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = AlarmMainFragment.newInstance();
            addFragment(fragment, R.id.content);
        }
        String deviceId = getDeviceSerialExtra(EXTRA_DEVICE_ID);
        Gesture gesture = (Gesture) getIntent().getSerializableExtra(EXTRA_GESTURE);
        // No device leaves an empty id, on which the presenter closes the screen.
        new AlarmMainComponent(this, new AlarmModule(fragment, deviceId == null ? "" : deviceId,
                gesture == null ? Gesture.NONE : gesture)).inject(this);
    }
}
