/*
 * Hosts an AlarmSetFragment and connects it to an AlarmSetPresenter built from intent extras: the
 * device's alarm list and the alarm being edited, which is null when adding. If the fragment
 * manager already holds a fragment in R.id.content, that fragment is reused, so a recreated
 * activity does not stack a second copy.
 */
package com.portfolio.platform.activity.alarm.set;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Alarm;
import com.solrerio.AlarmBluetoothHelper;
import com.solrerio.AlarmSetFragment;
import com.solrerio.AlarmSetPresenter;
import com.solrerio.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the screen that adds an alarm (no EXTRA_ALARM) or edits the one given.
 */
public class AlarmSetActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    public static final String EXTRA_ALARMS = "EXTRA_ALARMS";
    public static final String EXTRA_ALARM = "EXTRA_ALARM";

    /**
     * Started from the fragment so that the result reaches the fragment's onActivityResult.
     */
    public static void startForResult(Fragment fragment, int requestCode, String deviceId, List<Alarm> alarms, Alarm alarm) {
        Intent intent = new Intent(fragment.getContext(), AlarmSetActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        // The list is copied into an ArrayList because putParcelableArrayListExtra accepts only
        // that type; the caller's own list is not passed.
        intent.putParcelableArrayListExtra(EXTRA_ALARMS, new ArrayList<>(alarms));
        // A null alarm is put as it is and comes back null from getParcelableExtra, which is how
        // the add case is told apart.
        intent.putExtra(EXTRA_ALARM, alarm);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        AlarmSetFragment fragment = (AlarmSetFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = AlarmSetFragment.newInstance();
            addFragment(fragment, R.id.content);
        }
        List<Alarm> alarms = getIntent().getParcelableArrayListExtra(EXTRA_ALARMS);
        Alarm alarm = getIntent().getParcelableExtra(EXTRA_ALARM);
        // A new presenter is built on every onCreate, including after recreation, and is attached
        // to whichever fragment was found or added above.
        new AlarmSetPresenter(this, fragment, alarms, alarm, new AlarmBluetoothHelper());
    }
}
