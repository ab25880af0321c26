/*
 * Declares the calls between the classic link screen and LinkPresenter. The presenter pushes the
 * linked state, the mode, ringtone and music settings, and the error and onboarding screens to the
 * view. The view reports toggles, mode choices, chooser positions and the Bluetooth result back to
 * the presenter.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.portfolio.platform.model.Ringtone;

import java.util.ArrayList;

/**
 * The classic link screen: which link mode the device's button runs, and its settings.
 */
public interface LinkContract {

    interface View extends BaseView<Presenter> {
        void setLinkedState(boolean isLinked);

        void showLinkMode(LinkMode mode);

        void setRingtoneName(String ringtoneName);

        /**
         * Music action ids run from 101 to 103, as LinkPresenter reads them from the mappings.
         */
        void setMusicAction(int musicAction);

        void showRingtoneChooser(ArrayList<Ringtone> ringtones, int ringtoneSelected);

        void showMusicControlChooser(ArrayList<String> musicControls, int musicControlSelected);

        void showCreateGoalDialog(String userId);

        void showSetMappingsErrorScreen();

        void showHIDErrorScreen();

        void showBluetoothErrorScreen();

        void showLinkOnboarding();

        void showOnboardingTutorial(String deviceId, LinkMode linkMode);

        void updateDescriptions(MFDeviceFamily deviceFamily);
    }

    interface Presenter extends BasePresenter {
        void setLinkMode(LinkMode mode);

        void onLinkEnabled();

        void onLinkDisabled();

        void openControlSettings();

        /**
         * position is an index into the ringtone list most recently given to showRingtoneChooser.
         */
        void onControlSelected(int position);

        void onControlConfirmed(int position);

        void onControlFinish();

        /**
         * action is a music action id, not a chooser position.
         */
        void onMusicControlConfirmed(int action);

        void saveDoNotShowAgain(boolean doNotShowAgain);

        void onBluetoothEnableResult(boolean enabled);
    }
}
