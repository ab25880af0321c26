/*
 * Declares the presenter and view pair for a goal edit screen. The presenter receives layout
 * clicks, the period and frequency toggles, the period times and a save request. The view shows
 * frequency, period, label, start date and goal mapping, opens the pickers and shows or hides
 * loading.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.model.LinkMode;

import java.util.Date;

public class GoalEditContract {

    public interface Presenter extends BasePresenter {
        boolean isPeriodEnabled();

        void onClickFrequencyLayout();

        void onClickPeriodLayout();

        void onSave();

        void setFrequencyEnabled(boolean enabled);

        void setPeriodEnabled(boolean enabled);

        void setPeriodTime(int startHour, int startMinute, int endHour, int endMinute);

        void showFrequencyPicker();

        @Override
        void stop();
    }

    public interface View extends BaseView<Presenter> {
        void finish();

        void hideLoading();

        void onChange();

        void setFrequencyText(String text);

        /**
         * The times are passed as separate hour and minute pairs for the start and the end, not as
         * Date objects.
         */
        void setFrequencyTime(int startHour, int startMinute, int endHour, int endMinute);

        void setFrequencyValue(int value, int unit);

        void setGoalMapping(boolean enabled, LinkMode linkMode, long goalId);

        void setLabel(String label, boolean enabled);

        void setPeriodEnabled(boolean enabled);

        void setPeriodText(String text);

        void setStartDate(Date date);

        void showFrequencyDialog();

        void showLoading();

        void showPeriodDialog();

        void showSetting();
    }
}
