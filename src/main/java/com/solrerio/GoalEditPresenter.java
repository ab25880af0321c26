package com.solrerio;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.GoalsDataSource;
import com.portfolio.platform.data.source.GoalsRepository;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

import java.util.Date;

/**
 * Presenter of the goal edit screen: shows the stored goal of the given id, takes the edits and
 * stores the goal on save. A goal that is not stored closes the screen.
 */
public class GoalEditPresenter implements GoalEditContract.Presenter {
    private final GoalEditContract.View view;
    private final long goalId;
    private final GoalsRepository goalsRepository;
    private GoalTracking goalTracking;
    private boolean frequencyEnabled = true;
    private boolean periodEnabled;

    public GoalEditPresenter(GoalEditContract.View view, long goalId, GoalsRepository goalsRepository) {
        this.view = ArgumentChecker.checkNotNull(view, "view cannot be null!");
        this.goalId = goalId;
        this.goalsRepository = ArgumentChecker.checkNotNull(goalsRepository, "goalsRepository cannot be null!");
    }

    @Override
    public void start() {
        goalTracking = goalsRepository.getGoalTracking(goalId);
        if (goalTracking == null) {
            view.finish();
            return;
        }
        String[] frequencyUnits = ResourceHelper.getStringArray(PortfolioApp.getInstance(), goalTracking.getTarget() > 1
                ? R.array.activity_add_goal_detail_frequency_plural_unit : R.array.activity_add_goal_detail_frequency_single_unit);
        String[] periodUnits = ResourceHelper.getStringArray(PortfolioApp.getInstance(), goalTracking.getPeriodValue() > 1
                ? R.array.activity_add_goal_detail_how_long_plural_unit : R.array.activity_add_goal_detail_how_long_single_unit);
        periodEnabled = goalTracking.getPeriodValue() > 0;
        view.setLabel(goalTracking.getName(), false);
        view.setFrequencyValue(goalTracking.getTarget(), goalTracking.getFrequency().getValue());
        view.setFrequencyText(goalTracking.getTarget() + " " + frequencyUnits[goalTracking.getFrequency().getValue()]);
        view.setPeriodEnabled(periodEnabled);
        view.setPeriodText(periodEnabled ? goalTracking.getPeriodValue() + " " + periodUnits[goalTracking.getPeriodType().getValue()] : "");
        view.setStartDate(new Date(goalTracking.getCreatedAt()));
    }

    @Override
    public void stop() {
        // Nothing runs between start and stop.
    }

    @Override
    public boolean isPeriodEnabled() {
        return periodEnabled;
    }

    @Override
    public void onClickFrequencyLayout() {
        if (frequencyEnabled) {
            view.showFrequencyDialog();
        }
    }

    @Override
    public void showFrequencyPicker() {
        view.showFrequencyDialog();
    }

    @Override
    public void onClickPeriodLayout() {
        if (periodEnabled) {
            view.showPeriodDialog();
        }
    }

    @Override
    public void setFrequencyEnabled(boolean enabled) {
        frequencyEnabled = enabled;
        view.onChange();
    }

    @Override
    public void setPeriodEnabled(boolean enabled) {
        periodEnabled = enabled;
        view.setPeriodEnabled(enabled);
        view.onChange();
    }

    @Override
    public void setPeriodTime(int startHour, int startMinute, int endHour, int endMinute) {
        // TODO(goals): keep the time window with the goal.
        view.setFrequencyTime(startHour, startMinute, endHour, endMinute);
        view.onChange();
    }

    @Override
    public void onSave() {
        if (goalTracking == null) {
            view.finish();
            return;
        }
        view.showLoading();
        goalsRepository.updateGoal(goalTracking, new GoalsDataSource.GetGoalCallback() {
            @Override
            public void onGoalLoaded(GoalTracking goal) {
                view.hideLoading();
                view.finish();
            }

            @Override
            public void onDataNotAvailable() {
                view.hideLoading();
            }
        });
    }
}
