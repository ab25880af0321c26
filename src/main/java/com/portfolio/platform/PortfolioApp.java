package com.portfolio.platform;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.communite.CommunicateMode;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.network.manager.AccountBackend;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.data.LoginCriteria;
import com.portfolio.platform.data.source.DatabaseHelper;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.service.BackendGoalTrackingService;
import com.solrerio.AppComponent;
import com.solrerio.AppInfoHelper;
import com.solrerio.DateUtils;
import com.solrerio.DeviceEventReceiver;
import com.solrerio.FitnessDates;
import com.solrerio.LoginComponent;
import com.solrerio.SharedPreferencesManager;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The application: one instance for the process, holding the event bus, the brand the app runs
 * as, the active device, the database and the hand-written components.
 */
public class PortfolioApp extends Application {
    private static final String TAG = PortfolioApp.class.getSimpleName();
    private static final String KEY_ACTIVE_DEVICE_SERIAL = "activeDeviceSerial";
    private static final String KEY_FIRST_USE_DATE = "firstUseDate";

    /**
     * Makes the devices screen reload the device list from the server on its next resume.
     */
    public static boolean forceLoadDevices;

    private static PortfolioApp instance;
    private static Bus bus;
    private static Handler mainHandler;
    private static ButtonService deviceService;

    private FossilBrand brand;
    private DashboardTab currentTab = DashboardTab.TAB_UNKNOWN;
    private DatabaseHelper databaseHelper;
    private final AppComponent appComponent = new AppComponent();

    public static PortfolioApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        bus = new Bus();
        mainHandler = new Handler(Looper.getMainLooper());
        deviceService = null;
        DeviceEventReceiver.register(this);
        brand = FossilBrand.valueOf(getString(R.string.app_brand));
        databaseHelper = new DatabaseHelper(this);
        MFProfile.getInstance().init(this);
        reloadServerSettings();
        SharedPreferences preferences = getPreferences();
        if (!preferences.contains(KEY_FIRST_USE_DATE)) {
            preferences.edit().putLong(KEY_FIRST_USE_DATE, System.currentTimeMillis()).apply();
        }
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Posts the event to the bus's subscribers on the main thread.
     */
    public static void postEvent(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bus.post(event);
                }
            });
        }
    }

    /**
     * BaseActivity registers every screen while it is resumed; registering one again changes
     * nothing.
     */
    public static void registerSubscriber(Object subscriber) {
        try {
            bus.register(subscriber);
        } catch (IllegalArgumentException e) {
            MFLogger.d(TAG, "registerSubscriber - already registered: " + subscriber);
        }
    }

    /**
     * A subscriber that is not registered is left as it is.
     */
    public static void unregisterSubscriber(Object subscriber) {
        try {
            bus.unregister(subscriber);
        } catch (IllegalArgumentException e) {
            MFLogger.d(TAG, "unregisterSubscriber - not registered: " + subscriber);
        }
    }

    /**
     * The device service that a screen bound last (BaseActivity.bindButtonService), or null.
     */
    public static ButtonService getDeviceService() {
        return deviceService;
    }

    public static void setDeviceService(ButtonService service) {
        deviceService = service;
    }

    /**
     * A component for the log-in screen: setModule(module).inject(activity).
     */
    public LoginComponent getComponent() {
        return new LoginComponent();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public FossilBrand getBrand() {
        return brand;
    }

    /**
     * The serial of the device the app works with, or "" when there is none.
     */
    public String getActiveDeviceSerial() {
        return getPreferences().getString(KEY_ACTIVE_DEVICE_SERIAL, "");
    }

    public void setActiveDeviceSerial(String serial) {
        getPreferences().edit().putString(KEY_ACTIVE_DEVICE_SERIAL, serial == null ? "" : serial).apply();
    }

    public String getActiveDeviceName() {
        return DeviceHelper.getDeviceName(getActiveDeviceSerial());
    }

    public MFDeviceFamily getActiveDeviceFamily() {
        return DeviceIdentityUtils.getDeviceFamily(getActiveDeviceSerial());
    }

    /**
     * The large image of the active device.
     */
    public String getDeviceImage() {
        return DeviceHelper.getDeviceImage(getActiveDeviceSerial(), DeviceHelper.ImageStyle.LARGE);
    }

    /**
     * The dashboard tab shown last; TAB_UNKNOWN until the dashboard chooses one.
     */
    public DashboardTab getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(DashboardTab currentTab) {
        this.currentTab = currentTab;
    }

    public boolean isLowMemoryDevice() {
        return ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }

    /**
     * The first day the app was used on this phone, or the first day of the stored activity or
     * sleep data when that is earlier: the first day the charts can show.
     */
    public Date getFirstUseDate() {
        Date firstUse = DateUtils.getStartOfDay(new Date(getPreferences().getLong(KEY_FIRST_USE_DATE, System.currentTimeMillis())));
        Date firstData = FitnessDates.getActivityStartDate();
        Date firstSleep = FitnessDates.getSleepStartDate();
        firstData = firstSleep != null && firstSleep.before(firstData) ? firstSleep : firstData;
        return firstData.before(firstUse) ? firstData : firstUse;
    }

    public String getLocaleCode() {
        return AppInfoHelper.getLocaleCode(this);
    }

    public boolean hasInternetConnection() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Loads the user's profile and devices, records the outcome in LoginCriteria and announces it
     * with the USERINFO.LOADED and DEVICES.LOADED local broadcasts.
     */
    public void downloadUserData() {
        MFProfile.getInstance().loadCurrentUser(new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                LoginCriteria.getInstance().setUserInfoDownloading(LoginCriteria.State.SUCCESS);
                announceLoaded("com.misfit.frameworks.profile.USERINFO.LOADED", true);
            }

            @Override
            public void onFail(MFResponse response, int code) {
                LoginCriteria.getInstance().setUserInfoDownloading(LoginCriteria.State.FAILED);
                announceLoaded("com.misfit.frameworks.profile.USERINFO.LOADED", false);
            }
        });
        MFUser user = MFProfile.getInstance().getCurrentUser();
        List<String> serials = user == null ? null : AccountBackend.getInstance(this).getDevices(user.getUserId());
        if (serials != null) {
            List<DeviceModel> devices = new ArrayList<>();
            for (String serial : serials) {
                devices.add(new DeviceModel(serial, user.getUserId()));
            }
            DeviceHelper.getInstance().setDeviceList(devices);
        }
        LoginCriteria.getInstance().setUserDevicesDownloading(serials != null ? LoginCriteria.State.SUCCESS : LoginCriteria.State.FAILED);
        announceLoaded("com.portfolio.platform.manager.DEVICES.LOADED", serials != null);
    }

    private void announceLoaded(String action, boolean result) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action).putExtra("result", result));
    }

    /**
     * Reads the server address setting (KEY_USING_SWITCH_URL_SETTING) again.
     */
    public void reloadServerSettings() {
        AccountBackend.getInstance(this).selectServer(getPreferences().getInt("KEY_USING_SWITCH_URL_SETTING", 0));
    }

    /**
     * Whether the active device takes button mappings.
     */
    public boolean isLinkMappingSupported() {
        return getActiveDeviceFamily() != MFDeviceFamily.UNKNOWN;
    }

    /**
     * Whether the first-goal onboarding dialog is still due.
     */
    public boolean shouldShowOnboarding() {
        return new SharedPreferencesManager().isOnboardingGoal();
    }

    /**
     * Reloads the goals from the backend.
     */
    public void refreshGoalTracking() {
        BackendGoalTrackingService.downloadGoalTracking(this, new Bundle());
    }

    /**
     * The device operations whose answers the current screen waits for. The device service
     * answers every request to its caller directly, so the modes are only logged.
     */
    public void updateCommunicateModes(List<CommunicateMode> communicateModes) {
        MFLogger.d(TAG, "updateCommunicateModes - " + communicateModes);
    }

    public void startLogSession(CommunicateMode communicateMode, String serial) {
        MFLogger.d(TAG, "startLogSession - mode: " + communicateMode + " - serial: " + serial);
    }

    public void addLogToSession(CommunicateMode communicateMode, String serial, String message) {
        MFLogger.d(TAG, "addLogToSession - mode: " + communicateMode + " - serial: " + serial + " - " + message);
    }
}
