/*
 * Calls ButtonService.deviceUpdateFirmware once in onCreate for the serial from the intent and
 * branches on the boolean it returns. On success, onUpdateFinished starts SetupUnitsActivity only
 * when the onboarding flag is set, then closes the screen. On failure, the error screen receives
 * the serial, the model and the force-update flag, and this screen closes. The model and
 * force-update extras are read only on that failure path.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.solrerio.BaseActivity;

/**
 * Updates the firmware of one device. In the pairing and onboarding flow a finished update goes
 * on to the units step; otherwise the screen just closes.
 */
public class UpdateFirmwareActivity extends BaseActivity {
    private static final String EXTRA_SERIAL = "SERIAL";
    private static final String EXTRA_DEVICE_MODEL = "DEVICE_MODEL";
    private static final String EXTRA_ONBOARDING_FLOW = "ONBOARDING_FLOW";
    private static final String EXTRA_FORCE_UPDATE = "FORCE_UPDATE";

    public static void start(Context context, String serial, String model, boolean onboardingFlow) {
        // The four-argument start passes forceUpdate as false.
        start(context, serial, model, onboardingFlow, false);
    }

    public static void start(Context context, String serial, String model, boolean onboardingFlow, boolean forceUpdate) {
        Intent intent = new Intent(context, UpdateFirmwareActivity.class);
        intent.putExtra(EXTRA_SERIAL, serial);
        intent.putExtra(EXTRA_DEVICE_MODEL, model);
        intent.putExtra(EXTRA_ONBOARDING_FLOW, onboardingFlow);
        intent.putExtra(EXTRA_FORCE_UPDATE, forceUpdate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_firmware);
        String serial = getIntent().getStringExtra(EXTRA_SERIAL);
        // The result is not retried here: a false return goes straight to the firmware-update
        // error screen.
        if (ButtonService.deviceUpdateFirmware(this, serial)) {
            onUpdateFinished();
        } else {
            // Forwarding the force-update flag lets the error screen know how the update was
            // requested; it defaults to false when the extra is missing.
            ErrorOnboardingActivity.startWithDeviceAndForceUpdate(this, ErrorOnboardingActivity.Error.ERROR_FIRMWARE_UPDATE, serial,
                    getIntent().getStringExtra(EXTRA_DEVICE_MODEL), getIntent().getBooleanExtra(EXTRA_FORCE_UPDATE, false));
            finish();
        }
    }

    private void onUpdateFinished() {
        if (getIntent().getBooleanExtra(EXTRA_ONBOARDING_FLOW, false)) {
            SetupUnitsActivity.start(this);
        }
        finish();
    }
}
