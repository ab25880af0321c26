/*
 * Joins the edit screen's view and presenter: the presenter fills the EditView with the title, the
 * contact or app filter, the hour and the switches, and the view hands changes back through the
 * setters until save or remove, each of which ends with finish.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * Contract for the screen that edits the hour, vibration and switches of one app filter or
 * contact.
 */
public interface NotificationEditContract {
    interface EditView extends BaseView<Presenter> {
        void showTitle(BaseModel model);

        void showHour(int hour);

        void showVibrationOnly(boolean isVibrationOnly);

        void showContact(Contact contact);

        void showAppFilter(AppFilter appFilter);

        void setEmailChecked(boolean checked);

        void setPhoneChecked(boolean checked);

        void setSmsChecked(boolean checked);

        /**
         * visible decides whether the vibration strength control appears.
         */
        void showVibrationStrength(boolean visible);

        void finish();

        void showBluetoothClosedError();

        void showReminderDialog(BaseModel baseModel);

        void showRemoveButtonText(BaseModel baseModel);
    }

    interface Presenter extends BasePresenter {
        void save();

        void remove();

        void setHour(int hour);

        void setVibrationOnly(boolean vibrationOnly);

        void setUseEmail(boolean useEmail);

        void setUsePhone(boolean usePhone);

        void setUseSms(boolean useSms);

        void onNotReceivingClicked();
    }
}
