/*
 * The view shows the alarm's fields and errors; the presenter receives edits and the save click.
 * showAlarmComplete hands back the resulting alarm and whether anything changed.
 */
package com.solrerio;

import android.util.SparseIntArray;

import com.misfit.frameworks.buttonservice.model.Alarm;

/**
 * Contract for the screen that adds or edits one alarm.
 */
public interface AlarmSetContract {
    interface View extends BaseView<Presenter> {
        void setTitle(String title);

        void setName(String name);

        /**
         * Minutes since midnight: 7:30 is 450.
         */
        void showMinutes(int minutes);

        void showInvalidFieldsError();

        void showAlarmComplete(Alarm alarm, boolean onSave);

        void setSelectedDays(SparseIntArray selectedDays);

        void showBluetoothError();
    }

    interface Presenter extends BasePresenter {
        void onNameChanged(String name);

        /**
         * The presenter parses these strings, so hour and minute must hold digits.
         */
        void onTimeChanged(String hour, String minute, String amPm);

        void onSaveClicked();

        void updateSelectedDays(SparseIntArray selectedDays);

        void setRepeatEnabled(boolean repeat);
    }
}
