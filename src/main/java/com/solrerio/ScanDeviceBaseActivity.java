/*
 * Runs a device-pairing screen. It binds the button service, starts a scan with a 30-second
 * timeout, filters each advertised device, and checks the device's ownership on the server before
 * adding it to a pickable list. Picking a device creates a pairing strategy for that device
 * family, and setScanState swaps which state view is visible. scanState holds the logical state
 * and displayedScanState holds the state on screen, so a view is only redrawn when the state
 * changes. checkingSerials and foundSerials stop the same serial from being checked again while
 * its asynchronous ownership request runs.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrerio.cloudimagelib.Constants;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.communite.CommunicateMode;
import com.misfit.frameworks.buttonservice.model.ShineDevice;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.misfit.frameworks.buttonservice.utils.FossilDeviceSerialPatternUtil;
import com.misfit.frameworks.common.enums.DeviceOwnership;
import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.network.manager.MFNetwork;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.activity.ScanActivity;
import com.portfolio.platform.activity.SetupUnitsActivity;
import com.portfolio.platform.adapter.DeviceScanningAdapter;
import com.portfolio.platform.data.OwnershipDeviceBox;
import com.portfolio.platform.downloader.FileDownloader;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.response.device.MFGetWatchResponse;
import com.portfolio.platform.strategy.FossilDevicePairingStrategy;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base screen that acts as its own click and list-item listener. It dispatches clicks by
 * view id in onClick and list taps by adapter position in onItemClick; the static launch helpers
 * both start ScanActivity.
 */
public abstract class ScanDeviceBaseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = ScanDeviceBaseActivity.class.getSimpleName();

    /**
     * Starts at INIT. onButtonServiceConnected and onDevicesFound compare ordinals against
     * SCANNING, so the enum's declaration order decides which states count as not yet scanning.
     */
    protected FossilDevicePairingStrategy.ScanState scanState = FossilDevicePairingStrategy.ScanState.INIT;
    /**
     * Null until the first applyScanState, so the first call always draws a view, even for INIT.
     */
    protected FossilDevicePairingStrategy.ScanState displayedScanState;
    /**
     * Set by every cancel button; once true, onConnectDeviceFailEvent no longer forwards connect
     * failures to the strategy.
     */
    protected boolean userCancelled;

    protected View initStateView;
    protected View scanningStateView;
    protected View pairingStateView;
    protected View connectedStateView;
    protected View getStartedStateView;

    protected Button cancelInInitButton;

    protected Button cancelInScanningButton;
    protected Button skipInScanningButton;
    protected ListView deviceListView;

    protected Button cancelInPairingButton;
    protected ImageView pairingDeviceImage;
    protected TextView pairingDeviceName;

    protected TextView connectedDescription;
    protected TextView connectedDeviceName;

    protected TextView getStartedTitle;
    protected TextView getStartedDescription;
    protected ImageView getStartedDeviceImage;
    protected Button getStartedButton;

    /**
     * List handed to the adapter in setupAdapter; onDeviceFound scans it by position to update
     * signal strength, and logScanCancel reads its emptiness.
     */
    protected List<ShineDevice> scannedDevices = new ArrayList<>();
    protected DeviceScanningAdapter scanningAdapter;
    protected FossilDevicePairingStrategy pairingStrategy;

    /**
     * Upper-cased serials whose ownership request is still in flight; the same list object is
     * passed to OwnershipCheckCallback, which removes the serial when the request succeeds or
     * fails.
     */
    protected List<String> checkingSerials = new ArrayList<>();
    /**
     * Serials already sent for an ownership check since the last onResume; onResume clears it, so
     * a device can be checked again after the screen returns to the foreground.
     */
    protected List<String> foundSerials = new ArrayList<>();
    /**
     * Created while the activity is constructed, so it posts to that thread's looper; only the
     * scan timeout uses it.
     */
    protected Handler uiHandler = new Handler();

    /**
     * Posted by startScan and removed by stopScan, so at most the latest scan's timeout is pending
     * once stopScan has run.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onScanTimeout();
        }
    };

    /**
     * Static flag overwritten by every readIntentExtras call; it decides whether the skip button
     * stays visible and where skip leads.
     */
    public static boolean isFromSignUp = false;
    /**
     * Starts ScanActivity without a result and without the watch-selection extra, so
     * readIntentExtras falls back to watch serials.
     */
    public static void launchScan(Context context, boolean fromSignUp) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("KEY_IS_FROM_SIGN_UP", fromSignUp);
        context.startActivity(intent);
    }

    /**
     * Same launch, but expects a result under request code 911 and passes whether watches (true)
     * or trackers (false) should be listed.
     */
    public static void launchScanForResult(Activity activity, boolean fromSignUp, boolean iswatchSelected) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra("KEY_IS_FROM_SIGN_UP", fromSignUp);
        intent.putExtra("keyiswatchselected", iswatchSelected);
        activity.startActivityForResult(intent, 911);
    }

    /**
     * Chooses the serial category accepted by shouldSkipDevice: watch serials when true, tracker
     * serials when false.
     */
    public boolean isWatchSelected;
    /**
     * When set, only the serial of the device the user picked is accepted.
     */
    protected boolean checkSelectedDevice;

    /**
     * Missing extras default to false for sign-up and true for watch selection.
     */
    public void readIntentExtras(Intent intent) {
        isFromSignUp = intent.getBooleanExtra("KEY_IS_FROM_SIGN_UP", false);
        isWatchSelected = intent.getBooleanExtra("keyiswatchselected", true);
    }

    /**
     * Clears ownership results recorded by earlier scans before this screen starts recording new
     * ones.
     */
    protected void initialize() {
        OwnershipDeviceBox.getInstance().reset();
    }

    /**
     * Order matters: extras and reset first, then the layout must be set before initViews can find
     * views, and listeners and the adapter need those bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras(getIntent());
        initialize();
        setContentView(R.layout.scan_device_activity);
        initViews();
        setupListeners();
        setupAdapter();
    }

    @Override
    protected void onStart() {
        // Scanning does not start here; it waits for onButtonServiceConnected once the bind
        // completes.
        super.onStart();
        bindButtonService();
    }

    @Override
    protected void onButtonServiceConnected() {
        super.onButtonServiceConnected();
        // Only INIT, or any state ordered before SCANNING, starts a scan. A reconnect during
        // pairing or later therefore neither restarts the scan nor forces the state back to INIT.
        if (isServiceBound && scanState.ordinal() < FossilDevicePairingStrategy.ScanState.SCANNING.ordinal()) {
            startScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The firmware subscriber is registered only between onResume and onPause, so firmware
        // downloads reach the strategy only while this screen is in the foreground.
        PortfolioApp.registerSubscriber(this.firmwareEventSubscriber);
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_scan_device));

        MFLogger.d(TAG, "Inside " + TAG + ".onResume - scanState=" + scanState);
        // Forgetting seen serials lets onDeviceFound re-evaluate devices heard before the pause.
        foundSerials.clear();

        if (pairingStrategy != null) {
            pairingStrategy.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Stops the scan and its timeout whenever the screen leaves the foreground, including when
        // an error screen or setup screen opens on top.
        stopScan();
        PortfolioApp.unregisterSubscriber(this.firmwareEventSubscriber);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request code used by both error-screen launches (scan timeout and ERROR
        // state). On return the strategy is told, and this screen closes through onBackPressed
        // whatever the result code.
        if (requestCode == 10001) {
            if (pairingStrategy != null) {
                pairingStrategy.onErrorResult();
            }
            onBackPressed();
        }
    }

    /**
     * Each bind step fills the fields for one state view; all five roots are bound first so
     * hideAllStates can use them.
     */
    protected void initViews() {
        bindStateViews();
        bindInitViews();
        bindScanningViews();
        bindPairingViews();
        bindConnectedViews();
        bindGetStartedViews();
    }

    protected void bindStateViews() {
        initStateView = findViewById(R.id.v_scan_device_init_state);
        scanningStateView = findViewById(R.id.v_scan_device_scanning_state);
        pairingStateView = findViewById(R.id.v_scan_device_pairing_state);
        connectedStateView = findViewById(R.id.v_scan_device_connected_state);
        getStartedStateView = findViewById(R.id.v_scan_device_get_started_state);
    }

    protected void bindInitViews() {
        cancelInInitButton = (Button) findViewById(R.id.bt_cancel_in_init_state);
    }

    protected void bindScanningViews() {
        cancelInScanningButton = (Button) findViewById(R.id.bt_cancel_in_scanning_state);
        skipInScanningButton = (Button) findViewById(R.id.bt_skip_in_scanning_state);
        deviceListView = (ListView) findViewById(R.id.lv_device_list);
    }

    protected void bindPairingViews() {
        cancelInPairingButton = (Button) findViewById(R.id.bt_cancel_in_pairing_state);
        pairingDeviceImage = (ImageView) findViewById(R.id.iv_device_image_in_pairing_state);
        pairingDeviceName = (TextView) findViewById(R.id.tv_device_name_in_pairing_state);
    }

    protected void bindConnectedViews() {
        connectedDescription = (TextView) findViewById(R.id.tv_description_in_connected_state);
        connectedDeviceName = (TextView) findViewById(R.id.tv_device_name_in_connected_state);
    }

    protected void bindGetStartedViews() {
        getStartedTitle = (TextView) findViewById(R.id.tv_title_in_get_started_state);
        getStartedDescription = (TextView) findViewById(R.id.tv_description_in_get_started_state);
        getStartedDeviceImage = (ImageView) findViewById(R.id.iv_device_image_in_get_started_state);
        getStartedButton = (Button) findViewById(R.id.bt_get_started_in_get_started_state);
    }

    /**
     * The connected state has no button, so it has no listener step.
     */
    protected void setupListeners() {
        setInitListener();
        setScanningListeners();
        setPairingListener();
        setGetStartedListener();
    }

    protected void setInitListener() {
        cancelInInitButton.setOnClickListener(this);
    }

    protected void setScanningListeners() {
        cancelInScanningButton.setOnClickListener(this);
        skipInScanningButton.setOnClickListener(this);
        deviceListView.setOnItemClickListener(this);
    }

    protected void setPairingListener() {
        cancelInPairingButton.setOnClickListener(this);
    }

    protected void setGetStartedListener() {
        getStartedButton.setOnClickListener(this);
    }

    /**
     * The adapter is built on scannedDevices.
     */
    protected void setupAdapter() {
        scanningAdapter = new DeviceScanningAdapter(scannedDevices);
        deviceListView.setAdapter(scanningAdapter);
    }

    /**
     * Public entry for changing the screen state; it stores the state, then redraws through
     * applyScanState.
     */
    public void setScanState(FossilDevicePairingStrategy.ScanState scanState) {
        this.scanState = scanState;
        applyScanState();
    }

    public void applyScanState() {
        // Skips redraws for a repeated state. For example, setScanState(SCANNING) twice runs
        // showScanningState once, and entering ERROR launches the error screen once per
        // transition.
        if (displayedScanState != scanState) {
            switch (scanState) {
                case INIT:
                    showInitState();
                    break;
                case SCANNING:
                    showScanningState();
                    break;
                case PAIRING:
                    showPairingState();
                    break;
                case CONNECTED:
                    showConnectedState();
                    break;
                case ERROR:
                    showErrorState();
                    break;
                case GET_STARTED:
                    showGetStartedState();
                    break;
            }

            // Recorded only after the show method returns, so it always names the state whose view
            // was last drawn.
            displayedScanState = scanState;
        }
    }

    protected void showInitState() {
        hideAllStates();

        initStateView.setVisibility(View.VISIBLE);
    }

    protected void showScanningState() {
        hideAllStates();

        scanningStateView.setVisibility(View.VISIBLE);

        // Only hides the skip button; in the sign-up flow its layout visibility is left as is.
        if (!isFromSignUp) {
            skipInScanningButton.setVisibility(View.GONE);
        }
    }

    protected void showPairingState() {
        hideAllStates();

        pairingStateView.setVisibility(View.VISIBLE);

        // update views based on scan device type
        String deviceName = DeviceHelper.getDeviceName(pairingStrategy.getDeviceSerial());

        // TextUtils.isEmpty is true for null as well as "", so either case falls back to the name
        // the device itself reports.
        if (!TextUtils.isEmpty(deviceName)) {
            pairingDeviceName.setText(deviceName);
        } else {
            pairingDeviceName.setText(pairingStrategy.getDevice().getName());
        }

        // Loads the large image for this serial, with the serial's default image as the fallback.
        ImageLoader.getInstance()
                .loadImage(pairingDeviceImage, DeviceHelper.getDeviceImage(pairingStrategy.getDeviceSerial(), DeviceHelper.ImageStyle.LARGE),
                        DeviceHelper.getDefaultDeviceImage(pairingStrategy.getDeviceSerial()), Constants.DeviceType.TYPE_LARGE);
    }

    protected void showConnectedState() {
        hideAllStates();

        connectedStateView.setVisibility(View.VISIBLE);

        String deviceName = DeviceHelper.getDeviceName(pairingStrategy.getDeviceSerial());

        if (!TextUtils.isEmpty(deviceName)) {
            connectedDeviceName.setText(deviceName);
        } else {
            connectedDeviceName.setText(pairingStrategy.getDevice().getName());
        }

        // Resets the stored last successful sync time to -1 when a device connects.
        PreferencesManager.getInstance()
                .setLong("lastSyncTimeSuccess", -1);
    }

    /**
     * ERROR opens a separate activity instead of a state view, so the current view stays visible
     * underneath; its result returns to onActivityResult under 10001.
     */
    protected void showErrorState() {
        MFLogger.e(TAG, "unlinkDeviceAndShowErrorView");
        ErrorOnboardingActivity.startForResult(this, ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT, 10001);
    }

    public void showGetStartedState() {
        hideAllStates();

        getStartedStateView.setVisibility(View.VISIBLE);

        // update views based on scan device type
        switch (DeviceIdentityUtils.getDeviceFamily(pairingStrategy.getDeviceSerial())) {
            // Only the RMM family gets the tracker title; every other family gets the watch title.
            case DEVICE_FAMILY_RMM:
                getStartedTitle.setText(ResourceHelper.getString(this, R.string.successfully_paired_tracker));
                break;
            default:
                getStartedTitle.setText(ResourceHelper.getString(this, R.string.successfully_paired_watch));
                break;
        }

        // Show UPDATE_FIRMWARE if device needs OTA
        if (pairingStrategy.isFirmwareUpdateNeeded()) {
            getStartedButton.setText(ResourceHelper.getString(this, R.string.pairing_complete_update_firmware));
        } else {
            MFLogger.d(TAG, "Device have latest firmware. Go ahead");
            // With firmware current, serials matching isSamDevice get a calibrate label and all
            // others get the plain get-started label; the click itself is handled by the
            // strategy's onGetStartedClick in both cases.
            if (FossilDeviceSerialPatternUtil.isSamDevice(pairingStrategy.getDeviceSerial())) {
                getStartedButton.setText(ResourceHelper.getString(this, R.string.calibrate_your_device));
            } else {
                getStartedButton.setText(ResourceHelper.getString(this, R.string.get_started));
            }
        }

        ImageLoader.getInstance()
                .loadImage(getStartedDeviceImage, DeviceHelper.getDeviceImage(pairingStrategy.getDeviceSerial(), DeviceHelper.ImageStyle.LARGE),
                        DeviceHelper.getDefaultDeviceImage(pairingStrategy.getDeviceSerial()), Constants.DeviceType.TYPE_LARGE);
    }

    /**
     * Hides every state root, so each show method leaves exactly one visible.
     */
    protected void hideAllStates() {
        initStateView.setVisibility(View.GONE);
        scanningStateView.setVisibility(View.GONE);
        pairingStateView.setVisibility(View.GONE);
        connectedStateView.setVisibility(View.GONE);
        getStartedStateView.setVisibility(View.GONE);
    }

    private Object firmwareEventSubscriber = new Object() {
        @Subscribe
        public void onFirmwareDownloaded(AnalyticsEvents.FirmwareDownloadedEvent event) {
            if (event.getDownloadEvent() == FileDownloader.DownloadEvent.FIRMWARE &&
                    pairingStrategy != null) {
                pairingStrategy.onFirmwareDownloaded(event.getFilePath());
            }
        }
    };

    /**
     * Moves INIT to SCANNING once the adapter holds at least one device. Later states such as
     * PAIRING are left untouched because their ordinals are not below SCANNING.
     */
    public void onDevicesFound() {
        if (scanningAdapter != null && !scanningAdapter.isEmpty() && scanState.ordinal() < FossilDevicePairingStrategy.ScanState.SCANNING.ordinal()) {
            scanState = FossilDevicePairingStrategy.ScanState.SCANNING;
            applyScanState();
        }
    }

    /**
     * Opens a link log session, shows INIT, starts the service scan and arms the 30000 ms timeout.
     * Any exception, including a null service, stops the scan and switches to ERROR.
     */
    public void startScan() {
        try {
            PortfolioApp.getInstance().startLogSession(CommunicateMode.LINK, "");
            scanState = FossilDevicePairingStrategy.ScanState.INIT;
            applyScanState();
            buttonService.deviceStartScan();
            uiHandler.postDelayed(scanTimeoutTask, 30000L);
        } catch (Exception e) {
            stopScan();
            scanState = FossilDevicePairingStrategy.ScanState.ERROR;
            applyScanState();
        }
    }

    public void stopScan() {
        try {
            // The timeout is removed before the service call, so it is cancelled even when
            // deviceStopScan throws.
            uiHandler.removeCallbacks(scanTimeoutTask);
            buttonService.deviceStopScan();
        } catch (Exception e) {
            MFLogger.e(TAG, "Error inside " + TAG + ".stopScan - e=" + e);
        }
    }

    /**
     * If the list is still empty after 30 s, the scan stops and the not-found error opens.
     * Otherwise nothing happens, and the scan keeps running with no further timeout.
     */
    protected void onScanTimeout() {
        if (scanningAdapter.isEmpty()) {
            stopScan();
            ErrorOnboardingActivity.startForResult(this, ErrorOnboardingActivity.Error.ERROR_DEVICE_NOT_FOUND, 10001);
        }
    }

    public void onDeviceFound(final ShineDevice device) {
        // Runs before filtering and depends only on the adapter's contents, not on this device.
        onDevicesFound();

        if (shouldSkipDevice(device))
            return;

        // All serials stored in the tracking lists come from this upper-cased value, although each
        // comparison still ignores case.
        final String serial = device.getSerial().toUpperCase();
        MFLogger.d(TAG, "Found device " + serial + " with rssi " + device.getRssi());

        // When the serial is already listed, its signal strength is updated in place, even if the
        // method then returns early below without refreshing the list.
        int position = -1;
        for (int i = 0, length = scannedDevices.size(); i < length; i++) {
            ShineDevice savedDevice = scannedDevices.get(i);
            if (savedDevice.getSerial().equalsIgnoreCase(serial)) {
                position = i;
                savedDevice.setRssi(device.getRssi());
                break;
            }
        }

        boolean serialFound = false;
        for (String foundSerial : foundSerials) {
            if (foundSerial.equalsIgnoreCase(serial)) {
                serialFound = true;
                break;
            }
        }

        // serials already handled since the last resume are ignored
        if (serialFound) {
            return;
        }

        boolean inProgress = false;

        for (String checkingSerial : checkingSerials) {
            if (checkingSerial.equalsIgnoreCase(serial)) {
                inProgress = true;
                break;
            }
        }

        // A serial that is neither listed nor in flight is recorded in both lists and checked.
        // Nothing is refreshed here because the device reaches the adapter only from the callback.
        // Trace: the first sighting of serial S triggers a check; later sightings return early at
        // the foundSerials test until onResume clears it.
        if (position == -1 && !inProgress) {
            String userId = MFProfile.getInstance().getCurrentUser().getUserId();
            checkingSerials.add(serial);
            foundSerials.add(serial);
            checkDeviceOwnership(device, userId);
            return;
        }

        // Reached only for a serial not seen since resume that is already listed or still in
        // flight, and refreshes rows such as an updated signal strength.
        scanningAdapter.notifyDataSetChanged();
    }

    /**
     * Handles one ownership request. It holds the activity through a WeakReference, so the pending
     * request does not keep the activity from being collected; each activity call checks get() for
     * null first. It shares the activity's checkingSerials list and adapter by reference.
     */
    static class OwnershipCheckCallback implements MFNetwork.MFServerResultCallback {

        private WeakReference<ScanDeviceBaseActivity> activityRef;
        private List<String> checkingSerials;
        private ShineDevice device;
        private String userId;
        private DeviceScanningAdapter adapter;

        OwnershipCheckCallback(WeakReference<ScanDeviceBaseActivity> activityRef, String userId,
                               List<String> checkingSerials, ShineDevice device, DeviceScanningAdapter adapter) {
            this.activityRef = activityRef;
            this.userId = userId;
            this.checkingSerials = checkingSerials;
            this.device = device;
            this.adapter = adapter;
        }

        @Override
        public void onSuccess(MFResponse response) {

            // Removing inside the for-each is only safe because the loop breaks at once; going on
            // after remove() would throw ConcurrentModificationException.
            for (String serial : checkingSerials) {
                if (serial.equalsIgnoreCase(device.getSerial())) {
                    checkingSerials.remove(serial);
                    break;
                }
            }

            // A null response still lists the device, with unknown ownership. A matching owner is
            // recorded as MyOwn and kept off the list. A null owner becomes None / never linked,
            // and any other owner becomes OtherOwn / linked to another account.
            MFGetWatchResponse deviceResponse = (MFGetWatchResponse) response;
            if (deviceResponse != null) {
                DeviceModel deviceModel = deviceResponse.getDeviceInformation();
                // With no device information nothing is recorded and the device is not listed.
                if (deviceModel != null) {
                    String deviceOwner = deviceModel.getOwner();
                    if (deviceOwner != null && deviceOwner.equals(userId)) {
                        //this account is already linked with the device
                        OwnershipDeviceBox.getInstance().pushDeviceSerial(OwnershipDeviceBox.OwnerShip.MyOwn, device.getSerial());
                    } else {
                        OwnershipDeviceBox.getInstance().pushDeviceSerial(deviceOwner == null ? OwnershipDeviceBox.OwnerShip.None : OwnershipDeviceBox.OwnerShip.OtherOwn, device.getSerial());
                        device.setDeviceOwnership(deviceOwner == null ? DeviceOwnership.DeviceOwnershipNeverLinked : DeviceOwnership.DeviceOwnershipAlreadyLinkedToAnotherAcc);
                        adapter.addDevice(device);
                        if (activityRef.get() != null) activityRef.get().onDevicesFound();
                    }
                }
            } else {
                OwnershipDeviceBox.getInstance().pushDeviceSerial(OwnershipDeviceBox.OwnerShip.None, device.getSerial());
                device.setDeviceOwnership(DeviceOwnership.DeviceOwnershipUnknown);
                adapter.addDevice(device);
                if (activityRef.get() != null) activityRef.get().onDevicesFound();
            }
        }

        @Override
        public void onFail(int errorCode, MFResponse response) {
            for (String serial : checkingSerials) {
                if (serial.equalsIgnoreCase(device.getSerial())) {
                    checkingSerials.remove(serial);
                    break;
                }
            }

            MFLogger.e(TAG, "Error Inside " + TAG
                    + ".deviceCheckOwnership - code=" + errorCode
                    + ", deviceId=" + device.getSerial()
                    + ", response=" + response);


            switch (response.getHttpReturnCode()) {
                case 403:
                    int internalErrorCode = response.getInternalErrorCode();
                    switch (internalErrorCode) {
                        case 4030:
                            if (device.getRssi() > -100) {
                                //this device is used by someone else
                                OwnershipDeviceBox.getInstance().pushDeviceSerial(OwnershipDeviceBox.OwnerShip.OtherOwn, device.getSerial());
                                adapter.addDevice(device);
                                device.setDeviceOwnership(DeviceOwnership.DeviceOwnershipAlreadyLinkedToAnotherAcc);
                                if (activityRef.get() != null) activityRef.get().onDevicesFound();
                                PortfolioApp.getInstance().addLogToSession(CommunicateMode.LINK, "",
                                        "Found device: " + device.getSerial() + " linked to another user");
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 404:
                    OwnershipDeviceBox.getInstance().pushDeviceSerial(OwnershipDeviceBox.OwnerShip.None, device.getSerial());
                    device.setDeviceOwnership(DeviceOwnership.DeviceOwnershipNeverLinked);
                    adapter.addDevice(device);
                    if (activityRef.get() != null) activityRef.get().onDevicesFound();
                    break;
                default:
                    if (device.getRssi() > -100) {
                        //get sn failed, don't hide the serial
                        OwnershipDeviceBox.getInstance().pushDeviceSerial(OwnershipDeviceBox.OwnerShip.OtherOwn, device.getSerial());
                        adapter.addDevice(device);
                        if (activityRef.get() != null) activityRef.get().onDevicesFound();
                    }
                    break;
            }
        }
    }

    /**
     * Sends the ownership request asynchronously; the result arrives in OwnershipCheckCallback. A
     * null device is only logged.
     */
    protected void checkDeviceOwnership(ShineDevice device, String userId) {
        if (device != null) {
            MFLogger.d(TAG, "Inside " + TAG
                    + ".deviceCheckOwnership - serial=" + device.getSerial()
                    + ", userId=" + userId);

            DeviceOwnershipRequest getWatchRequest = new DeviceOwnershipRequest(PortfolioApp.getInstance(), device.getSerial());
            MFNetwork.getInstance(PortfolioApp.getInstance()).execute(getWatchRequest,
                    new OwnershipCheckCallback(new WeakReference<>(this), userId, checkingSerials, device, scanningAdapter));
        } else {
            MFLogger.d(TAG, "Inside " + TAG
                    + ".deviceCheckOwnership - serial=null"
                    + ", userId=" + userId);
        }
    }

    /**
     * Skips a device when any test fails: invalid serial, already in the user's device list, wrong
     * category for isWatchSelected, or unsupported serial. For example, a tracker serial is
     * skipped while watches are selected.
     */
    public boolean shouldSkipDevice(ShineDevice device) {
        String serial = device.getSerial().toUpperCase();
        boolean isInRangeOfSelectedDevices = isWatchSelected ? DeviceHelper.isWatchSerial(serial) : DeviceHelper.isTrackerSerial(serial);
        return !DeviceHelper.getInstance().isValidSerial(serial) || isInDeviceList(device) || !isInRangeOfSelectedDevices || !DeviceHelper.getInstance().isSupportedSerial(serial);
    }

    /**
     * If reading the device list throws, the error is logged and the device counts as not in the
     * list, so this test alone does not skip it.
     */
    protected boolean isInDeviceList(ShineDevice device) {
        boolean inDeviceList = false;
        try {
            for (String serial : DeviceHelper.getInstance().getDeviceSerials()) {
                if (serial.equalsIgnoreCase(device.getSerial())) {
                    inDeviceList = true;
                    break;
                }
            }
        } catch (Exception e) {
            MFLogger.e(TAG, "Error Inside " + TAG + ".inDevicesListAlready - e=" + e);
        }

        return inDeviceList;
    }

    /**
     * Logs event 1601 when no device was listed and 1602 otherwise.
     */
    protected void logScanCancel() {
        AnalyticsTracker.getInstance()
                .logEvent("", scannedDevices.isEmpty() ? 1601 : 1602,
                        CommunicateMode.LINK);
    }

    public FossilDevicePairingStrategy.ScanState getScanState() {
        return scanState;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Init and scanning cancels log the cancel and close the screen; the pairing cancel
            // instead stops pairing through the strategy before closing.
            case R.id.bt_cancel_in_init_state:
            case R.id.bt_cancel_in_scanning_state:
                userCancelled = true;
                logScanCancel();
                onBackPressed();
                break;

            case R.id.bt_cancel_in_pairing_state:
                userCancelled = true;
                pairingStrategy.cancelPairing();
                onBackPressed();
                break;

            case R.id.bt_skip_in_scanning_state:
                // In the sign-up flow skip opens unit setup on top, and onPause then stops the
                // scan; otherwise the scan is stopped here and the screen closes.
                if (isFromSignUp) {
                    SetupUnitsActivity.start(this);
                } else {
                    stopScan();
                    onBackPressed();
                }
                break;

            case R.id.bt_get_started_in_get_started_state:
                pairingStrategy.onGetStartedClick();
                break;
        }
    }

    /**
     * Picks the pairing strategy from the tapped device's serial family: SAM, trackers (RMM and
     * Q_MOTION) and SAM_SLIM each get their own class. The strategy then starts pairing that
     * device.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ShineDevice device = (ShineDevice) scanningAdapter.getItem(position);

        // init pairing strategy
        switch (DeviceIdentityUtils.getDeviceFamily(device.getSerial())) {
            case DEVICE_FAMILY_SAM:
                MFLogger.d(TAG, "Inside : " + TAG + ".onItemClick - creating SamDevicePairingStrategy");
                pairingStrategy = new SamPairingStrategy(this);
                break;

            case DEVICE_FAMILY_RMM:
            case DEVICE_FAMILY_Q_MOTION:
                MFLogger.d(TAG, "Inside : " + TAG + ".onItemClick - creating TrackerDevicePairingStrategy");
                pairingStrategy = new TrackerPairingStrategy(this);
                break;

            case DEVICE_FAMILY_SAM_SLIM:
                MFLogger.d(TAG, "Inside : " + TAG + ".onItemClick - creating SlimDevicePairingStrategy");
                pairingStrategy = new SlimPairingStrategy(this);
                break;
        }

        pairingStrategy.startPairing(device);
    }

    /**
     * runOnUiThread moves the work to the UI thread, because onDeviceFound changes lists and views
     * that belong to it.
     */
    @Subscribe
    public void onMisfitDeviceFound(final AnalyticsEvents.MisfitDeviceFoundEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDeviceFound(event.getDevice());
            }
        });
    }

    @Subscribe
    public void onConnectDeviceFailEvent(AnalyticsEvents.ConnectDeviceFailEvent event) {
        // Connect failures after a user cancel are ignored, so cancelling does not trigger the
        // strategy's failure handling.
        if (pairingStrategy != null && !userCancelled) {
            pairingStrategy.onConnectFailed(event.getSerial());
        }
    }

    @Subscribe
    public void onConnectedDeviceEvent(AnalyticsEvents.ConnectedDeviceEvent event) {
        if (pairingStrategy != null) {
            pairingStrategy.onDeviceConnected(event.getDevice());
        }
    }

    /**
     * Thin pass-through to the button service; a RemoteException goes back to the caller.
     */
    public void connectLinkProfile(final String serial, final String macAddress, final boolean bondNow) throws RemoteException {
        buttonService.deviceConnectLinkProfile(serial, macAddress, bondNow);
    }

    @Override
    protected void onDestroy() {
        // Stops the image loader before the activity is torn down.
        ImageLoader.getInstance().stop();
        super.onDestroy();
    }
}
