/*
 * Shows the user's devices in a list and keeps each row's connection and battery state current
 * while the screen is in front. onCreate binds the views and builds the adapter. onResume
 * registers two broadcast receivers and a stolen-device listener, may ask LoadDeviceManager to
 * load devices, and fills the list from DeviceHelper through reloadDevices, which also asks the
 * button service for each device's battery. Later reports arrive as broadcasts or bus events, are
 * matched to rows by serial number, and redraw only that row. onPause undoes every registration
 * made in onResume, so the two must stay paired.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerio.Updatable;
import com.solrerio.BaseActivity;
import com.solrerio.DeviceListAdapter;
import com.solrerio.UrlConstants;
import com.solrerio.AnalyticsEvents;
import com.solrerio.AnalyticsHelper;
import com.solrerio.NavigationHelper;
import com.solrerio.AppInfoHelper;
import com.solrerio.LinkSlimHelper;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.communite.CommunicateMode;
import com.misfit.frameworks.buttonservice.enums.ConnectionStateChange;
import com.misfit.frameworks.buttonservice.enums.ServiceActionResult;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.StolenDeviceBox;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.manager.LoadDeviceManager;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.model.MyDeviceData;
import com.portfolio.platform.view.FlexibleTextView;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MyDevicesActivity extends BaseActivity {
    private static final String TAG = MyDevicesActivity.class.getName();

    protected RecyclerView devicesRecyclerView;
    protected LinearLayout noDevicesRegion;
    protected FlexibleTextView browseDevicesText;
    protected ImageButton closeButton;
    protected TextView addDeviceButton;
    protected DeviceListAdapter deviceAdapter;
    /**
     * Static, so it is shared by all instances and any code can set it. onStart clears it, and
     * onResume defers the reload by one second only when it is true on Lollipop or later.
     */
    public static boolean needsRefresh = false;
    /**
     * Reset to false in each onResume; if something sets it true before the deferred one-second
     * reload runs, that reload is skipped.
     */
    public static boolean refreshSuppressed = false;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyDevicesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Cleared on every start, so a value set before this point has no effect on the following
        // onResume unless it is set again after onStart.
        needsRefresh = false;
        bindButtonService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_devices);
        bindViews();
        setupBrowseDevicesClick();
        initialize();
    }

    protected void initialize() {
        devicesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Click handlers are attached only after the enter animation has finished
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.move_up_in);
        // Only the animation's duration is read here, for timing; the animation itself is not
        // started in this method.
        long timeWait = anim.getDuration();

        deviceAdapter = new DeviceListAdapter(this);
        devicesRecyclerView.setAdapter(deviceAdapter);
        // The runnable fires 200 ms after the animation length, e.g. 500 ms for a 300 ms
        // animation. Taps on close or add before then do nothing because no listener is attached
        // yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // findViewById returns null for an id absent from the layout, so each button is
                // wired only if the layout has it.
                if (closeButton != null) {
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }
                if (addDeviceButton != null) {
                    addDeviceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The brand decides which pairing screen opens; both are started with
                            // true as their second argument.
                            if (FossilBrand.isSupportNewPairingFlow(PortfolioApp.getInstance().getBrand())) {
                                PairingOnboardingDeviceSelectActivity.start(MyDevicesActivity.this, true);
                            } else {
                                PairingOnboardingActivity.start(MyDevicesActivity.this, true);
                            }
                        }
                    });
                }
            }
        }, timeWait + 200);
    }

    private void setupBrowseDevicesClick() {
        browseDevicesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDeviceBrowser();
            }
        });
    }

    private void openDeviceBrowser() {
        // BROWSE_DEVICES is filled with the country code first and then the app's locale code.
        // Locale.US keeps number formatting the same whatever the device language. ACTION_VIEW
        // hands the URI to whichever app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                String.format(Locale.US, UrlConstants.BROWSE_DEVICES, AppInfoHelper.getCountryCode(this), PortfolioApp.getInstance().getLocaleCode())));

        startActivity(intent);
    }

    /**
     * Public and View-taking, the shape layout onClick attributes need; it opens the same page as
     * the browse text's listener.
     */
    public void onClickBrowseDevice(View view) {
        openDeviceBrowser();
    }

    private void bindViews() {
        devicesRecyclerView = (RecyclerView) findViewById(R.id.rv_my_devices);
        noDevicesRegion = (LinearLayout) findViewById(R.id.ll_no_devices_region);
        // Looked up inside the no-devices region rather than the whole layout. onCreate runs
        // bindViews before setupBrowseDevicesClick, which dereferences this field.
        browseDevicesText = (FlexibleTextView) noDevicesRegion.findViewById(R.id.tv_browse_devices);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        addDeviceButton = (TextView) findViewById(R.id.btn_add);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; only RESULT_OK reloads, and a cancelled result leaves the
        // list as it was.
        if (resultCode == Activity.RESULT_OK) {
            reloadDevices();
        }
    }

    /**
     * Rebuilds the list in place. It empties the adapter's own device list, appends DeviceHelper's
     * current entries, then switches between the list and the empty region. Battery levels are
     * only requested here; rows change when a receiver or bus event later reports a level for that
     * serial.
     */
    private void reloadDevices() {
        // Load devices
        deviceAdapter.getDevices().clear();
        List<MyDeviceData> myDeviceData = DeviceHelper.getInstance().getMyDeviceDataList();
        deviceAdapter.addDevices(myDeviceData);

        // Show or Hide region
        if (myDeviceData.size() > 0) {
            devicesRecyclerView.setVisibility(View.VISIBLE);
            noDevicesRegion.setVisibility(View.GONE);
        } else {
            // Zero devices: the RecyclerView is hidden and the no-devices region, whose text opens
            // the browse page, is shown.
            devicesRecyclerView.setVisibility(View.GONE);
            noDevicesRegion.setVisibility(View.VISIBLE);
        }
        // One try wraps the whole loop, so an exception for one serial stops the requests for all
        // later devices and is only logged at debug level.
        try {
            // get all device battery
            for (MyDeviceData deviceData : myDeviceData) {
                buttonService.deviceGetBatteryLevel(deviceData.getSerialNumber());
            }
        } catch (Exception e) {
            MFLogger.d(TAG, "Error while getting device battery");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The get-started screen is launched on top, but the rest of onResume still runs.
        if (LinkSlimHelper.needsGetStarted(this)) {
            GetStartActivity.start(this);
        }

        setStatusBarColor(getResources().getColor(R.color.status_color_activity_my_devices));

        AnalyticsHelper.getInstance(this).logEvent("DeviceMgmt");

        // Action strings carry the package name as a prefix, so only broadcasts sent with that
        // prefixed action arrive. Rows get live updates only between here and onPause.
        registerReceiver(connectionStateReceiver, new IntentFilter(getPackageName() + ButtonService.ACTION_CONNECTION_STATE_CHANGE));
        registerReceiver(batteryLevelReceiver, new IntentFilter(getPackageName() + ButtonService.ACTION_SERVICE_BLE_RESPONSE));
        StolenDeviceBox.getInstance().addUpdatable(stolenDeviceUpdatable);
        // refreshDeviceAdapter sorts the rows left from the previous visit; reloadDevices then
        // clears and refills them from DeviceHelper.
        syncDevicesIfStale();
        refreshDeviceAdapter();
        // Cleared just before the check below, so only a suppression set within the next second
        // cancels the deferred reload.
        refreshSuppressed = false;
        // With needsRefresh true on API 21 or later, the reload waits one second, is skipped if
        // suppressed, and the flag is cleared either way. Otherwise the reload runs at once and
        // needsRefresh keeps its value, e.g. stays true on API 19.
        if (needsRefresh && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!refreshSuppressed) {
                        reloadDevices();
                    }
                    needsRefresh = false;
                }
            }, 1000);
        } else {
            reloadDevices();
        }
    }

    /**
     * With zero or one row the order cannot change, so sorting and the full redraw run only from
     * two rows up.
     */
    private void refreshDeviceAdapter() {
        if (deviceAdapter.getItemCount() >= 2) {
            deviceAdapter.sortDevices();
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop this screen: depending on the brand it opens the dashboard or
        // hands off to NavigationHelper.
        if (FossilBrand.isSupportNewPairingFlow(PortfolioApp.getInstance().getBrand())) {
            DashboardActivity.launch(this);
        } else {
            NavigationHelper.navigateBack(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so these calls rely on onResume having registered both.
        unregisterReceiver(connectionStateReceiver);
        unregisterReceiver(batteryLevelReceiver);
        StolenDeviceBox.getInstance().removeUpdatable(stolenDeviceUpdatable);
    }

    @Override
    protected void onButtonServiceConnected() {
        super.onButtonServiceConnected();
        // The service binds after the first reload, whose battery requests had no service yet.
        reloadDevices();
    }

    /**
     * Otto bus path for battery levels. It finds the row by serial, stores the level and redraws
     * only that row. Serials not in the list are ignored, and the null check covers a call before
     * onCreate has built the adapter.
     */
    @Subscribe
    public void onBatteryUpdated(AnalyticsEvents.BatteryUpdatedEvent event) {
        if (deviceAdapter != null) {
            MyDeviceData deviceData = deviceAdapter.findDeviceBySerial(event.getSerial());
            if (deviceData != null) {
                deviceData.setBatteryPercentage(event.getBatteryLevel());
                int position = deviceAdapter.indexOfDeviceSerial(event.getSerial());
                deviceAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * A missing state extra defaults to GATT_OFF's ordinal, so it counts as a disconnect. Only
     * GATT_ON and GATT_OFF change a row; any other state is only logged.
     */
    private BroadcastReceiver connectionStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String serial = intent.getStringExtra(ButtonService.EXTRA_SERIAL);
            int connectionStateChange = intent.getIntExtra(ButtonService.EXTRA_CONNECTION_STATE, ConnectionStateChange.GATT_OFF.ordinal());
            MFLogger.d(TAG, "Inside " + TAG + ".onGattConnectionStateChanged - serial=" + serial + ", state=" + connectionStateChange);
            if (connectionStateChange == ConnectionStateChange.GATT_ON.ordinal() || connectionStateChange == ConnectionStateChange.GATT_OFF.ordinal()) {
                MyDeviceData deviceData = deviceAdapter.findDeviceBySerial(serial);
                // The position is looked up even when no row matches, but it is used only after
                // deviceData is found.
                int position = deviceAdapter.indexOfDeviceSerial(serial);
                boolean isConnected = false;
                if (connectionStateChange == ConnectionStateChange.GATT_ON.ordinal()) {
                    isConnected = true;
                }
                if (deviceData != null) {
                    deviceData.setConnected(isConnected);
                    deviceAdapter.notifyItemChanged(position);
                }
            }
        }
    };

    /**
     * Every service response shares this action, so the receiver keeps only the GET_BATTERY_LEVEL
     * phase with a SUCCEEDED result. A missing result extra defaults to UNALLOWED_ACTION and is
     * dropped.
     */
    private BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceSerial = intent.getStringExtra(ButtonService.EXTRA_SERIAL);
            int mRequestPhase = intent.getIntExtra(ButtonService.SERVICE_BLE_PHASE, 0);
            int mRequestResult = intent.getIntExtra(ButtonService.SERVICE_ACTION_RESULT, ServiceActionResult.UNALLOWED_ACTION.ordinal());
            if (mRequestPhase == CommunicateMode.GET_BATTERY_LEVEL.ordinal()) {
                if (mRequestResult == ServiceActionResult.SUCCEEDED.ordinal()) {
                    // Bundle.getInt returns 0 when EXTRA_BATTERY is absent, so such a response
                    // records a 0% level.
                    int batteryLevel = intent.getExtras().getInt(ButtonService.EXTRA_BATTERY);
                    // Linear scan by serial that breaks on the first match, so if serials repeat
                    // only the first row is updated.
                    for (MyDeviceData deviceData : deviceAdapter.getDevices()) {
                        if (deviceData.getSerialNumber().equals(deviceSerial)) {
                            MFLogger.d(TAG, "mBatteryLevelReceiver, update device data with serial " + deviceSerial +
                                    ", battery level: " + batteryLevel);
                            deviceData.setBatteryPercentage(batteryLevel);
                            int position = deviceAdapter.indexOfDeviceSerial(deviceSerial);

                            deviceAdapter.notifyItemChanged(position);
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Registered with StolenDeviceBox between onResume and onPause. When the box holds a value, it
     * opens the ownership-changed popup with the first stolen device's serial and the name
     * DeviceHelper gives for it; a null first device is only logged.
     */
    protected Updatable stolenDeviceUpdatable
            = new Updatable() {
        @Override
        public void update() {
            if (StolenDeviceBox.getInstance().get().isPresent()) {
                DeviceModel device = StolenDeviceBox.getInstance().getFirstStolenDevice();
                if (device != null) {
                    String deviceSerial = device.getDeviceId();
                    String name = DeviceHelper.getDeviceName(deviceSerial);
                    PopupDeviceOwnershipChangedActivity.start(
                            MyDevicesActivity.this, deviceSerial, name);
                } else {
                    MFLogger.d(TAG, "Inside " + TAG + " .stolenDeviceUpdatable, why did stolen device here null??");
                }
            }
        }
    };

    /**
     * Forced loads leave both the timestamp and forceLoadDevices untouched. Otherwise it loads
     * only when more than 600000 ms have passed: with lastSynced 1000000, now 1600000 gives
     * exactly 600000 and no load, while 1600001 loads and stores the new time.
     */
    private void syncDevicesIfStale() {
        if (PortfolioApp.forceLoadDevices) {
            LoadDeviceManager.getInstance(PortfolioApp.getInstance()).loadDevices();
        } else {
            long lastSynced = LoadDeviceManager.getInstance(PortfolioApp.getInstance()).getLastLoadTime();
            long now = Calendar.getInstance().getTimeInMillis();
            // Reload at most once every ten minutes
            if (now - lastSynced > 600000L) {
                LoadDeviceManager.getInstance(PortfolioApp.getInstance()).loadDevices();
                LoadDeviceManager.getInstance(PortfolioApp.getInstance()).setLastLoadTime(now);
            }
        }
    }
}
