package com.solrerio;

import com.misfit.frameworks.buttonservice.model.Alarm;

import java.util.List;

/**
 * Contract for the alarm screen. The presenter drives View2 and receives the user's alarm edits
 * through Presenter.
 */
public interface AlarmContract {
    /**
     * Implemented by the screen. Every call comes from the presenter.
     */
    public interface View2 extends BaseView<Presenter> {
        void hideLoading();

        void setDeviceId(String serialNumber);

        void setRepeatEnabled(boolean isEnabled);

        void setSwitchEnabled(boolean isEnabled);

        void setVibrateEnabled(boolean isEnabled);

        void showAlarms(List<Alarm> listAlarm, int mode, boolean isActive);

        void showEditAlarm();

        void showLoading();

        void showNewAlarm();
    }

    public interface Presenter extends BasePresenter {
        void addAlarm(Alarm alarm);

        void onAlarmsChanged();

        void onPositionChanged(int i);

        void saveAlarm(Alarm alarm, boolean isEditMode);

        @Override
        void stop();

        void updateAlarm(Alarm alarm, boolean isActivated);
    }
}
