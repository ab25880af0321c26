/*
 * Opens the device scan for result from a Next button, and passes RESULT_OK on to its own caller
 * when a matching result comes back. Two flags travel in the intent: whether the flow began in My
 * Devices and whether a watch was chosen. The shorter start overloads set them to false and true.
 * onCreate reads both flags once and captures them in the click handler.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.katespade.connected.R;
import com.portfolio.platform.helper.DeviceHelper;
import com.solrerio.BaseActivity;
import com.solrerio.ScanDeviceBaseActivity;

/**
 * "Get your device ready": Next opens the scan, whose success closes this screen too.
 */
public class PairingOnboardingActivity extends BaseActivity {
    private static final String EXTRA_FROM_MY_DEVICES = "FROM_MY_DEVICES";
    private static final String EXTRA_WATCH_SELECTED = "WATCH_SELECTED";

    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean fromMyDevices) {
        start(context, fromMyDevices, true);
    }

    public static void start(Context context, boolean fromMyDevices, boolean watchSelected) {
        Intent intent = new Intent(context, PairingOnboardingActivity.class);
        intent.putExtra(EXTRA_FROM_MY_DEVICES, fromMyDevices);
        intent.putExtra(EXTRA_WATCH_SELECTED, watchSelected);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_onboarding);
        // These defaults match the start overloads, so an intent without extras behaves like
        // start(context).
        final boolean fromMyDevices = getIntent().getBooleanExtra(EXTRA_FROM_MY_DEVICES, false);
        final boolean watchSelected = getIntent().getBooleanExtra(EXTRA_WATCH_SELECTED, true);
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice goes into DeviceHelper before the scan opens, so it is already set
                // when that screen starts.
                DeviceHelper.setSelectedDeviceIsWatch(watchSelected);
                // The second argument is the inverse of fromMyDevices, so it is false when the
                // flow came from My Devices.
                ScanDeviceBaseActivity.launchScanForResult(PairingOnboardingActivity.this, !fromMyDevices, watchSelected);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as a cancelled scan, leaves this screen open so
        // the user can press Next again.
        if (requestCode == 911 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
