/*
 * Declares the add-goal detail screen and its presenter. The presenter turns the goal name and the
 * how-often and how-long choices into view updates, computes the end date and enables or disables
 * the start button. It then creates or resumes the goal and writes its button mapping to the
 * device. Results and problems, such as a duplicate goal, Bluetooth being off, no connection or a
 * failed mapping, reach the view through its show callbacks.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;

import java.util.Calendar;

/**
 * Contract between the add-goal detail screen and its presenter.
 */
public class GoalAddDetailContract {

    public interface GoalAddDetailView extends BaseView<GoalAddDetailPresenter> {
        void showGoalName(String goalName);

        void showHowOften(int count, Frequency frequency);

        void showChooseHowOften(int howOften, Frequency howOftenUnit);

        void showForTheNext(boolean isForTheNext);

        void showHowLong(int time, PeriodType unit);

        void showChooseHowLong(int howLong, PeriodType howLongUnit, Frequency howOftenUnit);

        void showEndDate(Calendar calendar);

        void setStartGoalEnabled(boolean enable);

        void showCreateSameGoal();

        void showCreateGoalSuccess(int goalId);

        void showSwitchLinkMode(String deviceId, LinkMode linkMode);

        void showBluetoothDisabled();

        void showNoInternetConnection();

        /**
         * Reported after the goal's mapping is set; the flag says whether this was the first goal.
         */
        void onGoalMappingFinished(boolean isFirstGoal);

        void showSetMappingFailed();

        void startDashboard();

        void showLoading();

        void hideLoading();

        boolean isActive();
    }

    public interface GoalAddDetailPresenter extends BasePresenter {
        void onGoalNameChanged(String name);

        void openHowOftenPicker();

        /**
         * The unit arrives as an int, while the view's show methods take Frequency values.
         */
        void onHowOftenSelected(int value, int unit);

        void onEndlessChanged(boolean checked);

        void openHowLongPicker();

        /**
         * Like onHowOftenSelected, this takes the value and the unit as plain ints.
         */
        void onHowLongSelected(int howLongValue, int howLongUnit);

        void updateSaveButtonState();

        void startGoal();

        void createGoal();

        void resumeGoal();

        void onDone();

        void setGoalMappingForDevice();

        void setGoalMappingWithoutCheckingMapping();

        void calculateEndDate();

        void disableOnboardingGoal(boolean isOnboarding);

        void setBluetoothFlag(boolean flag);
    }
}
