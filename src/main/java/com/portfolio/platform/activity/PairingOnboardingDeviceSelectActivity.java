/*
 * Both device buttons share one click handler. It turns the tapped view into a watch or tracker
 * choice, records that choice and launches the scan for result. fromMyDevices is read once in
 * onCreate and kept in a field for the handler. A RESULT_OK reply with request code 911 finishes
 * this screen with RESULT_OK.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.katespade.connected.R;
import com.portfolio.platform.helper.DeviceHelper;
import com.solrerio.BaseActivity;
import com.solrerio.ScanDeviceBaseActivity;

/**
 * Lets the user pick a watch or a tracker to pair, then opens the scan for that kind. A device
 * paired there closes this screen too.
 */
public class PairingOnboardingDeviceSelectActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_FROM_MY_DEVICES = "FROM_MY_DEVICES";

    private boolean fromMyDevices;

    public static void start(Context context, boolean fromMyDevices) {
        Intent intent = new Intent(context, PairingOnboardingDeviceSelectActivity.class);
        intent.putExtra(EXTRA_FROM_MY_DEVICES, fromMyDevices);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_device_select);
        fromMyDevices = getIntent().getBooleanExtra(EXTRA_FROM_MY_DEVICES, false);
        findViewById(R.id.bt_watch).setOnClickListener(this);
        findViewById(R.id.bt_tracker).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any view other than bt_watch, which can only be bt_tracker here, counts as a tracker.
        boolean isWatch = view.getId() == R.id.bt_watch;
        // The scan screen accepts only serials of this kind (DeviceHelper.isSelectedDevice).
        DeviceHelper.setSelectedDeviceIsWatch(isWatch);
        // As on the onboarding screen, the flag passed is the inverse of fromMyDevices.
        ScanDeviceBaseActivity.launchScanForResult(this, !fromMyDevices, isWatch);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed scan keeps this screen open, so the user can pick a device kind
        // again.
        if (requestCode == 911 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
