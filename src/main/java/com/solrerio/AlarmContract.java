/*
 * Declares both sides of the alarm screen. AlarmView is tied to Presenter through BaseView's type
 * parameter, and Presenter extends BasePresenter.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.model.Alarm;

import java.util.List;

/**
 * Contract for the alarm screen. The presenter drives AlarmView and receives the user's alarm edits
 * through Presenter.
 */
public interface AlarmContract {
    public interface AlarmView extends BaseView<Presenter> {
        void hideLoading();

        void setDeviceId(String serialNumber);

        void setSetToWatchEnabled(boolean enabled);

        void showSetToWatch(boolean visible);

        void finish();

        void showAlarms(List<Alarm> alarms, int scrollPosition, boolean animate);

        void showNoAlarms();

        void showLoading();

        void showAlarmOnboarding();
    }

    public interface Presenter extends BasePresenter {
        void addAlarm(Alarm alarm);

        void onAlarmsChanged();

        void removeAlarm(int position);

        void saveAlarm(Alarm alarm, boolean saved);

        @Override
        void stop();

        void updateAlarm(Alarm alarm, boolean isActivated);
    }
}
