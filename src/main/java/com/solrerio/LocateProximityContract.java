package com.solrerio;

/**
 * Find my device: how near the device is, and whether the device may be located.
 */
public interface LocateProximityContract {
    interface View extends BaseView<Presenter> {
        void showLocationEnabled(boolean enable, boolean showWarningDialog);

        void showProximity(int rssi);

        void showLocateMode(boolean on);
    }

    interface Presenter extends BasePresenter {
        void onLocateSwitchChanged(boolean enabled);

        void onBatteryWarningResult(boolean doNotShowAgain);
    }
}
