/*
 * Holds one pairing attempt's state between calls from the scan activity: startPairing records the
 * chosen device and asks for a connection, onDeviceConnected or onConnectFailed move the screen
 * state on, and onGetStartedClick picks the next screen. The device and then its profile are set
 * in that order and cleared together by cancelPairing or onErrorResult, which lets a new attempt
 * accept a connection again. Every state change goes through activity.setScanState.
 */
package com.portfolio.platform.strategy;

import android.app.Activity;

import com.misfit.frameworks.buttonservice.model.MisfitDeviceProfile;
import com.misfit.frameworks.buttonservice.model.ShineDevice;
import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.network.manager.AccountBackend;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.SetupCompletedActivity;
import com.portfolio.platform.activity.SetupUnitsActivity;
import com.portfolio.platform.activity.UpdateFirmwareActivity;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.DeviceModel;
import com.solrerio.LinkSlimHelper;
import com.solrerio.ScanDeviceBaseActivity;

import java.util.List;

/**
 * Drives the scan screen through pairing one chosen device: connect, link it to the user, then
 * the get-started step.
 */
public abstract class FossilDevicePairingStrategy {
    private static final String TAG = FossilDevicePairingStrategy.class.getSimpleName();

    /**
     * The scan screen's states. The screen compares ordinals, so INIT stays before SCANNING and
     * the pairing states after it.
     */
    public enum ScanState {
        INIT, SCANNING, PAIRING, CONNECTED, ERROR, GET_STARTED
    }

    protected final ScanDeviceBaseActivity activity;
    protected ShineDevice device;
    protected MisfitDeviceProfile deviceProfile;
    protected String firmwarePath;

    public FossilDevicePairingStrategy(ScanDeviceBaseActivity activity) {
        this.activity = activity;
    }

    public ShineDevice getDevice() {
        return device;
    }

    public String getDeviceSerial() {
        return device == null ? null : device.getSerial();
    }

    public void startPairing(ShineDevice device) {
        this.device = device;
        // Scanning stops and PAIRING is shown before the connect call, so a failure thrown by that
        // call can replace it with ERROR.
        activity.stopScan();
        activity.setScanState(ScanState.PAIRING);
        try {
            activity.connectLinkProfile(device.getSerial(), device.getMacAddress(), true);
        } catch (Exception e) {
            MFLogger.e(TAG, "startPairing - e=" + e);
            activity.setScanState(ScanState.ERROR);
        }
    }

    /**
     * Connections of other serials, and reconnections, are ignored.
     */
    public void onDeviceConnected(MisfitDeviceProfile profile) {
        // Serials are matched case-insensitively.
        if (device == null || deviceProfile != null || profile == null || !device.getSerial().equalsIgnoreCase(profile.getDeviceSerial())) {
            return;
        }
        // Stored before linking, so a second connect event is ignored even when the link below
        // fails.
        deviceProfile = profile;
        activity.setScanState(ScanState.CONNECTED);
        String userId = MFProfile.getInstance().getCurrentUser().getUserId();
        // A failed link leaves deviceProfile set, so later connections stay ignored until
        // cancelPairing or onErrorResult clears it.
        if (!AccountBackend.getInstance(activity).linkDevice(userId, profile.getDeviceSerial())) {
            activity.setScanState(ScanState.ERROR);
            return;
        }
        List<DeviceModel> devices = DeviceHelper.getInstance().getDeviceList();
        // Appends to the helper's list and writes the whole list back; the new device also becomes
        // the active one.
        devices.add(new DeviceModel(profile.getDeviceSerial(), userId));
        DeviceHelper.getInstance().setDeviceList(devices);
        PortfolioApp.getInstance().setActiveDeviceSerial(profile.getDeviceSerial());
        activity.setScanState(ScanState.GET_STARTED);
    }

    public void onConnectFailed(String serial) {
        if (device != null && device.getSerial().equalsIgnoreCase(serial)) {
            activity.setScanState(ScanState.ERROR);
        }
    }

    public boolean isFirmwareUpdateNeeded() {
        // False before a connection, since the model and firmware version come from the connected
        // profile.
        return deviceProfile != null
                && !DeviceHelper.getInstance().isLatestFirmware(deviceProfile.getDeviceModel(), deviceProfile.getFirmwareVersion());
    }

    public void onFirmwareDownloaded(String filePath) {
        firmwarePath = filePath;
    }

    /**
     * Re-applies the current state once the screen is back.
     */
    public void onResume() {
        activity.applyScanState();
    }

    public void cancelPairing() {
        // Clearing both fields makes onDeviceConnected and onConnectFailed ignore events from the
        // abandoned device.
        device = null;
        deviceProfile = null;
    }

    public void onErrorResult() {
        device = null;
        deviceProfile = null;
    }

    /**
     * A device with old firmware is updated first. In the sign-up flow the user goes on with the
     * onboarding steps left; from My Devices the screen returns RESULT_OK.
     */
    public void onGetStartedClick() {
        if (isFirmwareUpdateNeeded()) {
            UpdateFirmwareActivity.start(activity, deviceProfile.getDeviceSerial(), deviceProfile.getDeviceModel(), true);
        } else if (ScanDeviceBaseActivity.isFromSignUp) {
            MFUser currentUser = MFProfile.getInstance().getCurrentUser();
            // A missing user is handled like unfinished onboarding and sent to units setup.
            if (currentUser == null || !currentUser.isAllOnboardingComplete()) {
                SetupUnitsActivity.start(activity);
            } else {
                SetupCompletedActivity.start(activity);
            }
        } else {
            LinkSlimHelper.setNeedsGetStarted(activity, true);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
