package com.solrerio;

/**
 * The screen that saves the shown mapping set under a new name.
 */
public interface AddFavoriteContract {

    interface View extends BaseView<Presenter> {
        void onMappingSetSuccess();

        void showFeatureCannotChangeDialog();

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends BasePresenter {
        void addFavorite(String name);

        String getDeviceSerial();
    }
}
