/*
 * Full-screen error screen used across onboarding, pairing, firmware update and sync: the caller
 * picks an Error value, and onCreate reads it from the intent extras and shows the fragment that
 * value maps to. The public handlePrimaryAction, handleSecondaryAction and openPairingForWatch
 * take an Error, and each outcome either finishes with or without RESULT_OK, opens a support,
 * battery or settings page, or chains to another screen such as a firmware update or a follow-up
 * error. Static state is shared with the rest of the app: currentInstance lets
 * finishCurrentActivity close the visible screen, and BluetoothUtils.isBluetoothClosedFlow is
 * raised when the Bluetooth error fragment is built and lowered when that flow ends.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.solrerio.AppInfoHelper;
import com.solrerio.BaseActivity;
import com.solrerio.BluetoothUtils;
import com.solrerio.ErrorBluetoothClosedFragment;
import com.solrerio.ErrorDeviceNotFoundFragment;
import com.solrerio.ErrorDevicePairingConnectFragment;
import com.solrerio.ErrorDevicePermissionFragment;
import com.solrerio.ErrorFirmwareDisconnectedFragment;
import com.solrerio.ErrorFirmwareFinalForWatchFragment;
import com.solrerio.ErrorFirmwareFinalFragment;
import com.solrerio.ErrorFirmwareSkippedFragment;
import com.solrerio.ErrorFirmwareUpdateFragment;
import com.solrerio.ErrorFirmwareWifiFragment;
import com.solrerio.ErrorGeneralFragment;
import com.solrerio.ErrorGeneralNetworkFragment;
import com.solrerio.ErrorLowBatteryFragment;
import com.solrerio.ErrorNotificationListenerNotEnabledFragment;
import com.solrerio.ErrorReplaceBatteryFragment;
import com.solrerio.ErrorServerMaintenanceFragment;
import com.solrerio.ErrorSetMappingFragment;
import com.solrerio.ErrorSyncSupportFragment;
import com.solrerio.FirmwareUpdateManager;
import com.solrerio.UrlConstants;
import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;

import java.util.Locale;

public class ErrorOnboardingActivity extends BaseActivity {
    private final static String TAG = ErrorOnboardingActivity.class.getSimpleName();

    /**
     * Each constant selects one fragment in getFragment and one branch in each action handler; a
     * new constant needs a case in all three switches, or it falls to their default branches.
     */
    public enum Error {
        ERROR_DEVICE_NOT_FOUND,
        ERROR_DEVICE_PAIRING_CONNECT,
        ERROR_DEVICE_PERMISSION,
        ERROR_FIRMWARE_DISCONNECTED,
        ERROR_FIRMWARE_WIFI,
        ERROR_FIRMWARE_UPDATE,
        ERROR_FIRMWARE_FINAL,
        ERROR_FIRMWARE_FINAL_FOR_WATCH,
        ERROR_FIRMWARE_SKIPPED,
        ERROR_FIRMWARE_UPDATE_REQUIRED,
        ERROR_GENERAL,
        ERROR_GENERAL_NETWORK,
        ERROR_LOW_BATTERY,
        ERROR_REPLACE_BATTERY,
        ERROR_SYNC_SUPPORT,
        ERROR_BLUETOOTH_CLOSED,
        ERROR_SET_MAPPING,
        ERROR_NOTIFICATION_LISTENER_NOT_ENABLED,
        ERROR_SERVER_MAINTENANCE;

        /**
         * Builds a new fragment on every call. ERROR_FIRMWARE_SKIPPED and
         * ERROR_FIRMWARE_UPDATE_REQUIRED share the skipped-firmware fragment but still differ in
         * the primary action and in the back-button rule.
         */
        public Fragment getFragment() {
            Fragment fragment;
            switch (this) {
                case ERROR_DEVICE_NOT_FOUND:
                    fragment = ErrorDeviceNotFoundFragment.newInstance();
                    break;
                case ERROR_DEVICE_PAIRING_CONNECT:
                    fragment = ErrorDevicePairingConnectFragment.newInstance();
                    break;
                case ERROR_DEVICE_PERMISSION:
                    fragment = ErrorDevicePermissionFragment.newInstance();
                    break;
                case ERROR_FIRMWARE_DISCONNECTED:
                    fragment = ErrorFirmwareDisconnectedFragment.newInstance();
                    break;
                case ERROR_FIRMWARE_WIFI:
                    fragment = ErrorFirmwareWifiFragment.newInstance();
                    break;
                case ERROR_FIRMWARE_UPDATE:
                    fragment = ErrorFirmwareUpdateFragment.newInstance();
                    break;
                case ERROR_FIRMWARE_FINAL:
                    fragment = ErrorFirmwareFinalFragment.newInstance();
                    break;
                case ERROR_FIRMWARE_FINAL_FOR_WATCH:
                    fragment = ErrorFirmwareFinalForWatchFragment.newInstance();
                    break;
                case ERROR_FIRMWARE_SKIPPED:
                case ERROR_FIRMWARE_UPDATE_REQUIRED:
                    fragment = ErrorFirmwareSkippedFragment.newInstance();
                    break;
                case ERROR_GENERAL:
                    fragment = ErrorGeneralFragment.newInstance();
                    break;
                case ERROR_GENERAL_NETWORK:
                    fragment = ErrorGeneralNetworkFragment.newInstance();
                    break;
                case ERROR_LOW_BATTERY:
                    fragment = ErrorLowBatteryFragment.newInstance();
                    break;
                case ERROR_REPLACE_BATTERY:
                    fragment = ErrorReplaceBatteryFragment.newInstance();
                    break;
                case ERROR_SYNC_SUPPORT:
                    fragment = ErrorSyncSupportFragment.newInstance();
                    break;
                case ERROR_SET_MAPPING:
                    fragment = ErrorSetMappingFragment.newInstance();
                    break;
                case ERROR_BLUETOOTH_CLOSED:
                    // The static flag is raised when the fragment is built, not when it is shown;
                    // finishCurrentActivity, the secondary action and a successful enable result
                    // lower it again.
                    BluetoothUtils.isBluetoothClosedFlow = true;
                    fragment = ErrorBluetoothClosedFragment.newInstance();
                    break;
                case ERROR_NOTIFICATION_LISTENER_NOT_ENABLED:
                    fragment = ErrorNotificationListenerNotEnabledFragment.newInstance();
                    break;
                case ERROR_SERVER_MAINTENANCE:
                    fragment = ErrorServerMaintenanceFragment.newInstance();
                    break;
                default:
                    fragment = ErrorDeviceNotFoundFragment.newInstance();
                    break;
            }
            return fragment;
        }
    }

    /**
     * Filled from intent extras in onCreate; deviceSerial and deviceModel stay null unless a
     * startWithDevice variant was used, and forceUpdate defaults to false.
     */
    protected Error error;
    protected String deviceSerial;
    protected String deviceModel;
    protected boolean forceUpdate;

    /**
     * Set to this screen in onCreate and cleared in onDestroy unless a newer screen has replaced
     * it, so finishCurrentActivity acts only while a screen exists.
     */
    public static AppCompatActivity currentInstance;

    /**
     * Errors in this set disable the back button through isFirmwareError;
     * ERROR_FIRMWARE_DISCONNECTED, ERROR_FIRMWARE_WIFI and ERROR_FIRMWARE_UPDATE_REQUIRED are not
     * in it, so back still dismisses those.
     */
    private static final Error firmwareErrors[] = {Error.ERROR_FIRMWARE_UPDATE,
            Error.ERROR_FIRMWARE_SKIPPED, Error.ERROR_FIRMWARE_FINAL, Error.ERROR_FIRMWARE_FINAL_FOR_WATCH};

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called from a non-Activity context; the screen it opens
     * carries no serial, model or force-update flag.
     */
    public static void start(Context context, Error error) {
        MFLogger.d(TAG, "startErrorActivity() called with: error = [" + error + "]");
        Intent intent = new Intent(context, ErrorOnboardingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_ERROR", error);
        context.startActivity(intent);
    }

    /**
     * Result variants report RESULT_OK only when the screen closes through a path that sets it;
     * paths that just call finish() return RESULT_CANCELED.
     */
    public static void startForResult(Activity activity, Error error, int requestCode) {
        MFLogger.d(TAG, "startErrorActivity() called with: error = [" + error + "]");
        Intent intent = new Intent(activity, ErrorOnboardingActivity.class);
        intent.putExtra("EXTRA_ERROR", error);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithDevice(Context context, Error error, String deviceSerial, String deviceModel) {
        MFLogger.d(TAG, "startErrorActivity() called with: error = [" + error + "], deviceSerial = [" + deviceSerial + "], deviceModel = [" + deviceModel + "]");
        Intent intent = new Intent(context, ErrorOnboardingActivity.class);
        intent.putExtra("EXTRA_ERROR", error);
        intent.putExtra("SERIAL", deviceSerial);
        intent.putExtra("DEVICE_MODEL", deviceModel);
        context.startActivity(intent);
    }

    /**
     * forceUpdate is read back only by openFirmwareUpdate, which passes it on to
     * UpdateFirmwareActivity.
     */
    public static void startForResultWithForceUpdate(Activity activity, Error error, int requestCode, boolean forceUpdate) {
        MFLogger.d(TAG, "startErrorActivity() called with: error = [" + error + "]");
        Intent intent = new Intent(activity, ErrorOnboardingActivity.class);
        intent.putExtra("EXTRA_ERROR", error);
        intent.putExtra("FORCE_UPDATE", forceUpdate);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithDeviceAndForceUpdate(Context context, Error error, String deviceSerial, String deviceModel, boolean forceUpdate) {
        MFLogger.d(TAG, "startErrorActivity() called with: error = [" + error + "], deviceSerial = [" + deviceSerial + "], deviceModel = [" + deviceModel + "]");
        Intent intent = new Intent(context, ErrorOnboardingActivity.class);
        intent.putExtra("EXTRA_ERROR", error);
        intent.putExtra("SERIAL", deviceSerial);
        intent.putExtra("DEVICE_MODEL", deviceModel);
        intent.putExtra("FORCE_UPDATE", forceUpdate);
        context.startActivity(intent);
    }

    /**
     * Lowers the Bluetooth-closed flag even when no screen is open, then finishes whichever screen
     * currentInstance points to.
     */
    public static void finishCurrentActivity() {
        BluetoothUtils.isBluetoothClosedFlow = false;
        if (currentInstance != null)
            currentInstance.finish();
    }

    @Override
    protected void initialize() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate and setContentView add
        // content, or the framework throws; the brand check limits the full-screen look to one
        // brand.
        if (PortfolioApp.getInstance().getBrand() == FossilBrand.KATESPADE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_error_onboarding);

        currentInstance = this;

        Bundle bundle = getIntent().getExtras();
        // With no extras, or no EXTRA_ERROR, error stays null: no fragment is shown, back press
        // dismisses the screen and no Bluetooth receiver is registered.
        if (bundle != null) {
            error = (Error) bundle.getSerializable("EXTRA_ERROR");
            deviceSerial = bundle.getString("SERIAL", null);
            deviceModel = bundle.getString("DEVICE_MODEL", null);
            forceUpdate = bundle.getBoolean("FORCE_UPDATE");
            if (error != null) {
                MFLogger.d(TAG, "onCreate: error = " + error);
                // The first fragment is not put on the back stack, so back either finishes the
                // activity or is ignored, rather than popping to an empty frame.
                showFragment(error.getFragment(), false);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Firmware errors cannot be dismissed with the back button
        if (!isFirmwareError()) {
            // RESULT_OK is set before super.onBackPressed finishes the activity, so callers
            // waiting for a result receive it.
            setResult(RESULT_OK);
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Compares by identity, which holds for enum constants, and returns false when error is null.
     */
    private boolean isFirmwareError() {
        for (Error e : firmwareErrors) {
            if (error == e) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_error_onboarding));
        // The shared Bluetooth state receiver is registered only while this error is in the
        // foreground, paired with the unregister in onPause.
        if (error == Error.ERROR_BLUETOOTH_CLOSED) {
            final IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(BluetoothUtils.bluetoothStateReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (error == Error.ERROR_BLUETOOTH_CLOSED) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // currently registered; the exception is logged instead of ending the pause.
            try {
                unregisterReceiver(BluetoothUtils.bluetoothStateReceiver);
            } catch (Exception e) {
                MFLogger.e(TAG, "Inside " + TAG + ".onPause - exception=" + e);
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (currentInstance == this)
            currentInstance = null;
        super.onDestroy();
    }

    /**
     * The fragment's class name is used both as its manager tag and as its back-stack entry name;
     * commit() is asynchronous, so the replacement in R.id.frame_layout happens on a later
     * main-thread pass.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        final String fragmentName = fragment.getClass().getName();
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment, fragmentName);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragmentName);
        }
        fragmentTransaction.commit();
    }

    /**
     * Acts on the error passed in, not on the error field. ERROR_SERVER_MAINTENANCE and
     * ERROR_FIRMWARE_UPDATE_REQUIRED have no case and take the default, finishing without a
     * result, like the permission, sync-support, set-mapping and notification-listener cases.
     */
    public void handlePrimaryAction(Error error) {
        switch (error) {
            case ERROR_DEVICE_NOT_FOUND:
                setResult(RESULT_OK);
                finish();
                break;
            case ERROR_DEVICE_PAIRING_CONNECT:
                setResult(RESULT_OK);
                finish();
                break;
            case ERROR_DEVICE_PERMISSION:
                finish();
                break;
            case ERROR_FIRMWARE_DISCONNECTED:
                retryWithSkippedFirmware();
                break;
            case ERROR_FIRMWARE_WIFI:
                retryWithSkippedFirmware();
                break;
            case ERROR_FIRMWARE_UPDATE:
                retryWithSkippedFirmware();
                break;
            case ERROR_FIRMWARE_FINAL:
                finishOnboardingSetup();
                break;
            case ERROR_FIRMWARE_FINAL_FOR_WATCH:
            case ERROR_FIRMWARE_SKIPPED:
                finishOnboardingSetup();
                break;
            case ERROR_GENERAL:
                setResult(RESULT_OK);
                finish();
                break;
            case ERROR_GENERAL_NETWORK:
                setResult(RESULT_OK);
                finish();
                break;
            case ERROR_LOW_BATTERY:
                setResult(RESULT_OK);
                finish();
                break;
            case ERROR_REPLACE_BATTERY:
                setResult(RESULT_OK);
                finish();
                break;
            case ERROR_SYNC_SUPPORT:
                finish();
                break;
            case ERROR_SET_MAPPING:
                finish();
                break;
            case ERROR_BLUETOOTH_CLOSED:
                // 888 is the request code that onActivityResult checks; the screen stays open
                // until the system enable dialog returns.
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 888);
                break;
            case ERROR_NOTIFICATION_LISTENER_NOT_ENABLED:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Opens a new error screen with the skipped-firmware fragment for the same device, then closes
     * this one with RESULT_OK; the new screen takes over currentInstance in its onCreate, so this
     * one's onDestroy leaves that reference alone.
     */
    private void retryWithSkippedFirmware() {
        startWithDevice(ErrorOnboardingActivity.this, Error.ERROR_FIRMWARE_SKIPPED, deviceSerial, deviceModel);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Reached only through openPairingForWatch; the extra true argument is passed when the brand
     * supports the new pairing flow.
     */
    private void openPairingOnboarding() {
        if (FossilBrand.isSupportNewPairingFlow(PortfolioApp.getInstance().getBrand())) {
            PairingOnboardingActivity.start(this, false, true);
        } else {
            PairingOnboardingActivity.start(this, false);
        }
        finish();
    }



    private void finishOnboardingSetup() {
        // only go to set unit if haven't finished all onboarding steps
        MFUser currentUser = MFUser.getCurrentUser(ErrorOnboardingActivity.this);
        // A null user skips the units screen but still closes with RESULT_OK, like a user who has
        // finished onboarding.
        if (currentUser != null) {
            if (!currentUser.isAllOnboardingComplete()) {
                SetupUnitsActivity.start(ErrorOnboardingActivity.this);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Every constant has a case here, so the default branch is not reached for a non-null error.
     * The URL-opening cases leave this screen open behind the browser, while the remaining cases
     * close it.
     */
    public void handleSecondaryAction(Error error) {
        switch (error) {
            case ERROR_DEVICE_NOT_FOUND:
                openSupportUrl();
                break;
            case ERROR_DEVICE_PAIRING_CONNECT:
                openSupportUrl();
                break;
            case ERROR_DEVICE_PERMISSION:
                setResult(RESULT_OK);
                finish();
                break;
            case ERROR_FIRMWARE_DISCONNECTED:
                openFirmwareUpdate();
                break;
            case ERROR_FIRMWARE_WIFI:
                openFirmwareUpdate();
                break;
            case ERROR_FIRMWARE_UPDATE:
                openFirmwareUpdate();
                break;
            case ERROR_FIRMWARE_FINAL:
            case ERROR_FIRMWARE_FINAL_FOR_WATCH:
                openSupportUrl();
                break;
            case ERROR_FIRMWARE_SKIPPED:
            case ERROR_FIRMWARE_UPDATE_REQUIRED:
                openFirmwareUpdateRequired();
                break;
            case ERROR_GENERAL:
                setResult(RESULT_OK);
                finish();
                break;
            case ERROR_GENERAL_NETWORK:
                setResult(RESULT_OK);
                finish();
                break;
            case ERROR_LOW_BATTERY:
                openBatteryUrl();
                break;
            case ERROR_REPLACE_BATTERY:
                openBatteryUrl();
                break;
            case ERROR_SYNC_SUPPORT:
                openSupportUrl();
                break;
            case ERROR_SET_MAPPING:
                openSupportUrl();
                break;
            case ERROR_BLUETOOTH_CLOSED:
                // The flag is lowered at once because this branch finishes immediately instead of
                // waiting for a result from the settings page.
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                BluetoothUtils.isBluetoothClosedFlow = false;
                setResult(RESULT_OK);
                finish();
                break;
            case ERROR_NOTIFICATION_LISTENER_NOT_ENABLED:
                // Finishes without setting a result, so a caller waiting for one gets
                // RESULT_CANCELED.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                finish();
                break;
            case ERROR_SERVER_MAINTENANCE:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * finish() only marks the activity for closing, so the startActivity calls below still run. A
     * pending update is cleared before the update screen opens; with none pending, the final
     * firmware error opens through start() with FLAG_ACTIVITY_NEW_TASK.
     */
    private void openFirmwareUpdate() {
        finish();
        if (FirmwareUpdateManager.getInstance().hasPendingUpdate()) {
            FirmwareUpdateManager.getInstance().clearPendingUpdate();
            UpdateFirmwareActivity.start(this, deviceSerial, deviceModel, false, forceUpdate);
        } else {
            start(ErrorOnboardingActivity.this, Error.ERROR_FIRMWARE_FINAL);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 888, the Bluetooth enable request, closes the
        // screen; a refusal or any other request code leaves it showing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 888) {
                BluetoothUtils.isBluetoothClosedFlow = false;
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 123 is handled, and only a grant of the first permission closes
            // the screen; a denial, or the empty arrays the platform sends when the request is
            // interrupted, leave it open.
            case 123:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    private void openFirmwareUpdateRequired() {
        // Unlike openFirmwareUpdate, this starts the update screen with no pending-update check
        // and before finishing.
        UpdateFirmwareActivity.start(this, deviceSerial, deviceModel, true);
        finish();
    }

    /**
     * Ignores every error but ERROR_FIRMWARE_FINAL_FOR_WATCH, so callers may pass any value.
     */
    public void openPairingForWatch(Error error) {
        if (error == Error.ERROR_FIRMWARE_FINAL_FOR_WATCH) {
            openPairingOnboarding();
        }
    }

    private void openSupportUrl() {
        // Locale.US keeps the formatted values free of locale-specific digits; the serial comes
        // from the active device, not the deviceSerial extra, and openBatteryUrl below builds its
        // link the same way from the battery template.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, UrlConstants.URL_SUPPORT_DEVICE, AppInfoHelper.getAppVersion(ErrorOnboardingActivity.this), PortfolioApp.getInstance().getActiveDeviceSerial()))));
    }

    private void openBatteryUrl() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, UrlConstants.URL_BATTERY, AppInfoHelper.getAppVersion(ErrorOnboardingActivity.this), PortfolioApp.getInstance().getActiveDeviceSerial()))));
    }
}
