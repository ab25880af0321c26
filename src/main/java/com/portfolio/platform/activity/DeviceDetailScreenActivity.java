/*
 * Device detail screen that reuses its base activity and restyles it: it finds a connect view and
 * a status circle, underlines the title, and recolours the circle green or red whenever the base
 * reports a connection change. The four event handlers each re-declare a base handler with
 * @Subscribe and delegate to it unchanged, so all sync and connection logic stays in the base
 * class.
 */
package com.portfolio.platform.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.solrerio.AnalyticsEvents;
import com.solrerio.BaseDeviceDetailActivity;
import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.view.KateSpadeConnectView;
import com.squareup.otto.Subscribe;

public class DeviceDetailScreenActivity extends BaseDeviceDetailActivity {

    private KateSpadeConnectView connectView;
    private View circleStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initViews() {
        super.initViews();
        // The cast relies on the layout declaring R.id.connectView as this view type; a mismatch
        // throws ClassCastException here.
        connectView = (KateSpadeConnectView) findViewById(R.id.connectView);
        circleStatusView = findViewById(R.id.v_circle_status);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps any paint flags the title already had while adding
        // the underline.
        tvTitle.setPaintFlags(tvTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void updateConnectionState(boolean isConnected) {
        super.updateConnectionState(isConnected);
        if (isConnected) {
            connectView.setVisibility(View.VISIBLE);
            circleStatusView.setBackgroundResource(R.drawable.circle_green_background);
        } else {
            connectView.setVisibility(View.GONE);
            circleStatusView.setBackgroundResource(R.drawable.circle_red_background);
        }
        // This check runs after the connection branch and sets connectView's visibility again, so
        // its final visibility depends only on whether the shown serial equals the active device
        // serial, while the connection state still decides the circle colour; for example a
        // connected device that is not the active one ends with connectView gone and
        // viewNotConnected visible.
        if (PortfolioApp.getInstance().getActiveDeviceSerial().equals(tvSerial.getText().toString())) {
            viewNotConnected.setVisibility(View.GONE);
            connectView.setVisibility(View.VISIBLE);
        } else {
            viewNotConnected.setVisibility(View.VISIBLE);
            connectView.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe
    public void onDeviceConnectionStateChanged(AnalyticsEvents.ConnectionStateChangedEvent deviceConnectionStateEvent) {
        super.onDeviceConnectionStateChanged(deviceConnectionStateEvent);
    }

    @Override
    @Subscribe
    public void onDeviceSyncedSucceeded(AnalyticsEvents.SyncSucceededEvent deviceSyncedSucceededEvent) {
        super.onDeviceSyncedSucceeded(deviceSyncedSucceededEvent);
    }

    @Override
    @Subscribe
    public void onDeviceSyncedFailed(AnalyticsEvents.SyncFailedEvent deviceSyncedFailedEvent) {
        super.onDeviceSyncedFailed(deviceSyncedFailedEvent);
    }

    @Override
    @Subscribe
    public void onDeviceSyncing(AnalyticsEvents.SyncingEvent deviceSyncingEvent) {
        super.onDeviceSyncing(deviceSyncingEvent);
    }

    @Override
    protected void hideSyncingView() {
        super.hideSyncingView();
        // Runs after the base version so viewSyncing ends up gone whatever state the base left it
        // in.
        viewSyncing.setVisibility(View.GONE);
    }
}
