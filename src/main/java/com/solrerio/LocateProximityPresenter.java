package com.solrerio;

import android.os.Handler;
import android.os.Looper;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;

/**
 * Find my device for one serial: the stored locate switch (also written to the device), the
 * battery warning shown when it is turned on (until the user asks not to see it again), and the
 * device's signal strength, read again every second between start() and stop().
 */
public class LocateProximityPresenter implements LocateProximityContract.Presenter {
    private static final String TAG = LocateProximityPresenter.class.getSimpleName();
    public static final String KEY_LOCATE_ENABLED = "DEVICE_LOCATE_ENABLED_";
    public static final String KEY_HIDE_BATTERY_WARNING = "DEVICE_LOCATE_HIDE_BATTERY_WARNING";
    /**
     * The signal strength shown before the device has answered: no reading, out of range.
     */
    private static final int NO_READING = 0;

    private static final long SIGNAL_INTERVAL_MS = 1000;

    private final LocateProximityContract.View view;
    private final String serial;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable readSignal = new Runnable() {
        @Override
        public void run() {
            int rssi = NO_READING;
            try {
                rssi = PortfolioApp.getDeviceService().deviceGetRssi(serial);
            } catch (Exception e) {
                MFLogger.e(TAG, "readSignal - no signal strength for " + serial + ", e=" + e);
            }
            view.showProximity(rssi);
            handler.postDelayed(this, SIGNAL_INTERVAL_MS);
        }
    };

    public LocateProximityPresenter(LocateProximityContract.View view, String serial) {
        this.view = view;
        this.serial = serial;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showLocateMode(true);
        view.showLocationEnabled(PreferencesManager.getSharedPreferences().getBoolean(KEY_LOCATE_ENABLED + serial, false), false);
        readSignal.run();
    }

    @Override
    public void stop() {
        handler.removeCallbacks(readSignal);
    }

    @Override
    public void onLocateSwitchChanged(boolean enabled) {
        PreferencesManager.getInstance().setBoolean(KEY_LOCATE_ENABLED + serial, enabled);
        ButtonService.deviceWriteSetting(PortfolioApp.getInstance(), serial, ButtonService.SETTING_LOCATE, enabled);
        boolean warningHidden = PreferencesManager.getSharedPreferences().getBoolean(KEY_HIDE_BATTERY_WARNING, false);
        view.showLocationEnabled(enabled, enabled && !warningHidden);
    }

    @Override
    public void onBatteryWarningResult(boolean doNotShowAgain) {
        PreferencesManager.getInstance().setBoolean(KEY_HIDE_BATTERY_WARNING, doNotShowAgain);
    }
}
