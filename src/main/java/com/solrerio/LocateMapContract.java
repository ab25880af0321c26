/*
 * Pairs a view that shows an address, coordinates and last-connected time with a presenter that
 * adds nothing to BasePresenter.
 */
package com.solrerio;

/**
 * Where the device was last connected.
 */
public interface LocateMapContract {
    interface View extends BaseView<Presenter> {
        void showAddress(String address);

        void showLocation(double latitude, double longitude);

        void showLastConnected(long timeStamp);
    }

    interface Presenter extends BasePresenter {
    }
}
