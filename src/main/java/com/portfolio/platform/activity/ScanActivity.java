/*
 * Narrows the shared device scan to the devices this app accepts, and a boolean resource decides
 * which check is used. readIntentExtras copies that resource into the inherited
 * checkSelectedDevice flag, which shouldSkipDevice then reads for each device found. The event
 * handlers only redeclare the base handlers with Otto's @Subscribe and pass each event to them.
 */
package com.portfolio.platform.activity;

import android.content.Intent;

import com.solrerio.ScanDeviceBaseActivity;
import com.solrerio.AnalyticsEvents;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.ShineDevice;
import com.portfolio.platform.helper.DeviceHelper;
import com.squareup.otto.Subscribe;

public class ScanActivity extends ScanDeviceBaseActivity {
    private boolean newOnboardingFlowEnabled = false;

    @Override
    public void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        newOnboardingFlowEnabled = getResources().getBoolean(R.bool.katespade_new_onboarding_flow_enabled);
        // With the resource true, only the selected device passes shouldSkipDevice; with it false,
        // any supported device does.
        checkSelectedDevice = newOnboardingFlowEnabled;
    }

    // Skip the device when the base class rejects it or its serial fails the current check
    @Override
    public boolean shouldSkipDevice(ShineDevice shineDevice) {
        boolean isDeviceAccepted;
        if (checkSelectedDevice) {
            DeviceHelper.getInstance();
            isDeviceAccepted = DeviceHelper.isSelectedDevice(shineDevice.getSerial());
        } else {
            DeviceHelper.getInstance();
            isDeviceAccepted = DeviceHelper.isSupportedDevice(shineDevice.getSerial());
        }
        return super.shouldSkipDevice(shineDevice) || !isDeviceAccepted;
    }

    @Override
    @Subscribe
    public void onDeviceConnectionStateChanged(AnalyticsEvents.ConnectionStateChangedEvent event) {
        super.onDeviceConnectionStateChanged(event);
    }

    @Override
    @Subscribe
    public void onMisfitDeviceFound(AnalyticsEvents.MisfitDeviceFoundEvent event) {
        super.onMisfitDeviceFound(event);
    }

    @Override
    @Subscribe
    public void onConnectedDeviceEvent(AnalyticsEvents.ConnectedDeviceEvent event) {
        super.onConnectedDeviceEvent(event);
    }

    @Override
    @Subscribe
    public void onConnectDeviceFailEvent(AnalyticsEvents.ConnectDeviceFailEvent event) {
        super.onConnectDeviceFailEvent(event);
    }
}
