/*
 * Reads the device serial from the intent, binds the views, and lets the subclass load its data.
 * It then fills in the name, the serial and the starting connection state. After that, connection
 * and sync events change the not-connected and syncing views, but only for events whose serial
 * matches.
 */
package com.solrerio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.helper.DeviceHelper;

/**
 * Detail screen of the device whose serial is in the "SERIAL" extra: its name, serial, whether it
 * is connected and whether it is syncing. Only events for this serial change the screen.
 */
public abstract class BaseDeviceDetailActivity extends BaseActivity {
    public static final String EXTRA_SERIAL = "SERIAL";

    protected String serial;
    protected TextView tvTitle;
    protected TextView tvSerial;
    protected View viewNotConnected;
    protected View viewSyncing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the extra is missing; isThisDevice then rejects every event.
        serial = getIntent().getStringExtra(EXTRA_SERIAL);
        setContentView(R.layout.activity_device_detail);
        initViews();
        // initViews runs before initData, so subclasses can use the bound views there.
        initData(savedInstanceState);
        tvTitle.setText(DeviceHelper.getDeviceName(serial));
        tvSerial.setText(serial);
        // Later changes to this state arrive only through onDeviceConnectionStateChanged.
        updateConnectionState(DeviceHelper.getInstance().isDeviceConnected(serial));
    }

    protected abstract void initData(Bundle bundle);

    protected void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSerial = (TextView) findViewById(R.id.tv_serial);
        viewNotConnected = findViewById(R.id.v_not_connected);
        viewSyncing = findViewById(R.id.v_syncing);
    }

    protected void updateConnectionState(boolean isConnected) {
        viewNotConnected.setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    protected void hideSyncingView() {
        viewSyncing.setVisibility(View.GONE);
    }

    private boolean isThisDevice(String eventSerial) {
        // Calling equals on the stored serial means a null event serial simply does not match.
        return serial != null && serial.equals(eventSerial);
    }

    @Override
    public void onDeviceConnectionStateChanged(AnalyticsEvents.ConnectionStateChangedEvent event) {
        // super runs for every event, before the serial filter.
        super.onDeviceConnectionStateChanged(event);
        if (isThisDevice(event.getSerial())) {
            updateConnectionState(event.isConnected());
        }
    }

    public void onDeviceSyncedSucceeded(AnalyticsEvents.SyncSucceededEvent event) {
        if (isThisDevice(event.getSerial())) {
            // Success and failure both only hide the syncing view.
            hideSyncingView();
        }
    }

    public void onDeviceSyncedFailed(AnalyticsEvents.SyncFailedEvent event) {
        if (isThisDevice(event.getSerial())) {
            hideSyncingView();
        }
    }

    public void onDeviceSyncing(AnalyticsEvents.SyncingEvent event) {
        if (isThisDevice(event.getSerial())) {
            viewSyncing.setVisibility(View.VISIBLE);
        }
    }
}
