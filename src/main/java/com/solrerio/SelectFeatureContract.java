/*
 * The contract between the gesture feature screen and its presenter. The presenter decides what
 * happens, and the view shows a set-up dialog or starts a screen. The user's answer comes back to
 * the presenter as a feature action code.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.model.Ringtone;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen that picks the feature of one gesture, with the set-up a feature needs first.
 */
public interface SelectFeatureContract {

    /**
     * Set-up dialogs end in onSetUpAccepted or onSetUpDeclined, and the screens they open end in
     * onFeatureSetUpFinished.
     */
    interface View extends BaseView<Presenter> {
        void showGeneralError();

        void updateMappingItems(List<MappingItem> mappingItems);

        /**
         * True when the gesture already holds the action or the write succeeded. False when
         * reading or writing the mapping set failed.
         */
        void onSetMappingResult(boolean success);

        void showCreateGoalConfirmDialog();

        void showNotificationSetUpDialog();

        void showAlarmSetUpDialog();

        void showSecondTimeZoneSetUpDialog();

        void showCountdownSetUpDialog();

        void startCountDownActivity(Gesture gesture);

        void startAddCountDownDetailActivity(String countdownGoal);

        void startCreateGoalSelectActivity(String goalId, String goalName);

        void startEditGoalSelectActivity(long goalId);

        void startNotificationsActivity(Gesture gesture, String friendlyName);

        void startAlarmActivity(Gesture gesture, String friendlyName);

        void startSecondTimeZoneActivity(Gesture gesture);

        void startWeatherActivity(Gesture gesture, String friendlyName);

        void startCommuteActivity(Gesture gesture, String friendlyName);

        /**
         * selectedRingtone indexes the given list and is 0 when the chosen name is not in it.
         */
        void showRingtoneChooser(ArrayList<Ringtone> ringtones, int selectedRingtone);

        void initAdapter(MFDeviceFamily deviceFamily);
    }

    interface Presenter extends BasePresenter {
        void loadFeatures();

        /**
         * The mapping being edited. Its action is changed before a write is confirmed.
         */
        Mapping getMapping();

        /**
         * position indexes the list last passed to updateMappingItems.
         */
        void onFeatureSelected(int position);

        void onFeatureSetUpFinished(int featureAction);

        void onSetUpAccepted(int featureAction);

        void onSetUpDeclined(int featureAction);

        /**
         * position indexes the list passed to showRingtoneChooser.
         */
        void onRingtoneClick(int position);

        void setRingtone(String ringtoneName);

        /**
         * Only stops the preview. Nothing is written.
         */
        void onRingtoneDialogCancelled();
    }
}
