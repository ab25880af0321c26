/*
 * Listens for three device-service broadcasts and reposts each as a bus event: found devices,
 * connection changes, and service responses for a failed link or a battery reading. Every action
 * is registered with the app's package name in front, and onReceive strips that prefix before
 * comparing.
 */
package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.communite.CommunicateMode;
import com.misfit.frameworks.buttonservice.enums.ConnectionStateChange;
import com.misfit.frameworks.buttonservice.enums.ServiceActionResult;
import com.misfit.frameworks.buttonservice.model.MisfitDeviceProfile;
import com.misfit.frameworks.buttonservice.model.ShineDevice;
import com.portfolio.platform.PortfolioApp;

/**
 * Turns the device service's broadcasts into the bus events the screens subscribe to.
 */
public class DeviceEventReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(context.getPackageName() + ButtonService.ACTION_SCAN_DEVICE_FOUND);
        filter.addAction(context.getPackageName() + ButtonService.ACTION_CONNECTION_STATE_CHANGE);
        filter.addAction(context.getPackageName() + ButtonService.ACTION_SERVICE_BLE_RESPONSE);
        context.registerReceiver(new DeviceEventReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops the package-name prefix added in register, leaving the bare service action to
        // compare against ButtonService's constants.
        String action = intent.getAction().substring(context.getPackageName().length());
        String serial = intent.getStringExtra(ButtonService.EXTRA_SERIAL);
        if (ButtonService.ACTION_SCAN_DEVICE_FOUND.equals(action)) {
            // A missing RSSI extra becomes 0.
            PortfolioApp.postEvent(new AnalyticsEvents.MisfitDeviceFoundEvent(new ShineDevice(serial,
                    intent.getStringExtra(ButtonService.EXTRA_MAC_ADDRESS), intent.getStringExtra(ButtonService.EXTRA_NAME),
                    intent.getIntExtra(ButtonService.EXTRA_RSSI, 0))));
        } else if (ButtonService.ACTION_CONNECTION_STATE_CHANGE.equals(action)) {
            // A missing state extra defaults to GATT_OFF, so only an explicit GATT_ON counts as
            // connected.
            boolean connected = intent.getIntExtra(ButtonService.EXTRA_CONNECTION_STATE, ConnectionStateChange.GATT_OFF.ordinal())
                    == ConnectionStateChange.GATT_ON.ordinal();
            if (connected) {
                PortfolioApp.postEvent(new AnalyticsEvents.ConnectedDeviceEvent(new MisfitDeviceProfile(serial,
                        intent.getStringExtra(ButtonService.EXTRA_MODEL), intent.getStringExtra(ButtonService.EXTRA_FIRMWARE_VERSION))));
            }
            // Runs on every state change, connect or disconnect, before the change event is
            // posted.
            LocateMapPresenter.saveLastLocation(context, serial);
            PortfolioApp.postEvent(new AnalyticsEvents.ConnectionStateChangedEvent(serial, connected));
        } else {
            // Any action other than the first two lands here. A missing phase or result becomes
            // -1, which no enum ordinal matches, so nothing is posted.
            int phase = intent.getIntExtra(ButtonService.SERVICE_BLE_PHASE, -1);
            boolean succeeded = intent.getIntExtra(ButtonService.SERVICE_ACTION_RESULT, -1) == ServiceActionResult.SUCCEEDED.ordinal();
            // Only a failed link and a successful battery read post events; every other phase or
            // outcome is ignored.
            if (phase == CommunicateMode.LINK.ordinal() && !succeeded) {
                PortfolioApp.postEvent(new AnalyticsEvents.ConnectDeviceFailEvent(serial));
            } else if (phase == CommunicateMode.GET_BATTERY_LEVEL.ordinal() && succeeded) {
                // A missing battery extra is reported as 0.
                PortfolioApp.postEvent(new AnalyticsEvents.BatteryUpdatedEvent(serial, intent.getIntExtra(ButtonService.EXTRA_BATTERY, 0)));
            }
        }
    }
}
