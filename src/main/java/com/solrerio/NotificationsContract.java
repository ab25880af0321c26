/*
 * Joins the notifications list's view and presenter: the presenter supplies onboarding, the switch
 * state and a mixed list of rows, and turns row and button actions into the view's navigation
 * calls with the device id.
 */
package com.solrerio;

import com.portfolio.platform.provider.HourNotification;
import com.solrerio.wearables.fsl.shared.BaseModel;

import java.util.List;

/**
 * Contract for the notifications list under its master switch.
 */
public interface NotificationsContract {
    interface NotificationsView extends BaseView<NotificationsPresenter> {
        void showNotificationsOnboarding();

        void showAccessNotificationsOnboarding();

        void showSwitch(boolean notificationEnabled);

        void showData(List<Object> dataList);

        void gotoSearchContact(String deviceId, boolean enabled);

        /**
         * hourNotification may be null; the edit presenter then starts from a new
         * HourNotification.
         */
        void gotoEditHour(String deviceId, BaseModel baseModel, HourNotification hourNotification);

        void gotoEditColor(String deviceId, BaseModel baseModel);
    }

    interface NotificationsPresenter extends BasePresenter {
        void setNotificationsEnabled(boolean enabled);

        void addContacts(boolean enabled);

        void editColor(BaseModel baseModel);

        void editHour(BaseModel baseModel, HourNotification hourNotification);

        void checkPermission();
    }
}
