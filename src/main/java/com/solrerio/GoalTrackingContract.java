/*
 * Declares the calls between a past goal's detail screen and its presenter. The view loads a
 * holder fragment for the goal, shows dialogs and a loading state, and closes. The presenter
 * enables, deletes and remaps the goal and switches DSF.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * Contract between a past goal's detail screen and its presenter.
 */
public class GoalTrackingContract {

    public interface View extends BaseView<Presenter> {
        void loadHolderFragment(GoalTracking goal);

        void closeScreen();

        void showSetMappingFailed();

        void showSwitchLinkModeDialog(String watchSerial, LinkMode oldMode, long goalId);

        void showBluetoothClosedDialog();

        void showLoading();

        void hideLoading();
    }

    public interface Presenter extends BasePresenter {
        void enableGoalTracking();

        void deleteGoal();

        void setGoalMapping(long goalTrackingId);

        void setDsfEnabled(boolean dsf);
    }
}
