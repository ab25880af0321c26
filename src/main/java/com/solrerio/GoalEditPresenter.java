/*
 * Loads one goal from GoalsRepository on the first start and keeps it as the working copy for the
 * screen. Each setter changes that copy, updates the view to match and calls view.onChange. onSave
 * sends the copy to updateGoal and closes the screen only when the update succeeds. The time
 * window is held as minutes after midnight, and a negative start means the goal has no window.
 * Separately, start asks GetMappingSetUseCase for the active device's button mappings and passes
 * the result to the view.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.GoalsDataSource;
import com.portfolio.platform.data.source.GoalsRepository;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import dagger.internal.Preconditions;

import java.util.Date;
import java.util.List;

/**
 * Presenter of the goal edit screen: shows the stored goal of the given id, takes the edits of its
 * label, how often, time window and start date, and stores them on save. A goal that is not
 * stored closes the screen.
 */
public class GoalEditPresenter implements GoalEditContract.Presenter {
    private final GoalEditContract.View view;
    private final long goalId;
    private final GoalsRepository goalsRepository;
    /**
     * The working copy of the goal. It is null until start loads it, and it stays null when the id
     * is not stored.
     */
    private GoalTracking goalTracking;
    /**
     * This flag gates only onClickFrequencyLayout; showFrequencyPicker opens the dialog whatever
     * its value.
     */
    private boolean frequencyEnabled = true;
    /**
     * Set from the stored window on the first load, then by setPeriodEnabled. It can be true while
     * the window start is still negative, meaning the window was turned on but no times have been
     * picked yet.
     */
    private boolean periodEnabled;

    public GoalEditPresenter(GoalEditContract.View view, long goalId, GoalsRepository goalsRepository) {
        // checkNotNull throws with the given message when view or repository is null. goalId is
        // not checked, so an unknown id only comes to light in start, which closes the screen.
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.goalId = goalId;
        this.goalsRepository = Preconditions.checkNotNull(goalsRepository, "goalsRepository cannot be null!");
    }

    /**
     * Loads the goal once; edits not yet saved stay over a restart of the screen.
     */
    @Override
    public void start() {
        if (goalTracking == null) {
            goalTracking = goalsRepository.getGoalTracking(goalId);
            if (goalTracking == null) {
                view.finish();
                return;
            }
            // A negative window start is how the goal stores "no window", the same (-1, -1) that
            // setPeriodEnabled(false) writes.
            periodEnabled = goalTracking.getWindowStart() >= 0;
        }
        view.setLabel(goalTracking.getName(), true);
        view.setFrequencyValue(goalTracking.getTarget(), goalTracking.getFrequency().getValue());
        view.setPeriodEnabled(periodEnabled);
        showTimeWindow();
        // The goal's createdAt doubles as its start date; setStartDate writes it.
        view.setStartDate(new Date(goalTracking.getCreatedAt()));
        // As the goal tracking screen reads them: whether the active device's buttons track the
        // goal, or else the link mode that holds them.
        UseCaseHandler.getInstance().execute(new GetMappingSetUseCase(), new GetMappingSetUseCase.GetMappingSetRequest(PortfolioApp.getInstance().getActiveDeviceSerial()),
                new UseCase.UseCaseCallback() {
                    @Override
                    public void onSuccess(Object responseValue) {
                        List<Mapping> mappings = ((GetMappingSetUseCase.GetMappingSetResponse) responseValue).getMappings();
                        List<LinkMode> linkModes = LinkMode.getLinkModesFromMappings(mappings);
                        boolean enabled = LinkMode.hasLinkModeInMappings(mappings, LinkMode.GOAL_TRACKING);
                        // Goal tracking on the device wins. Otherwise the view gets the first
                        // linked mode, or null when no button is linked.
                        view.setGoalMapping(enabled, enabled ? LinkMode.GOAL_TRACKING : linkModes.isEmpty() ? null : linkModes.get(0), goalId);
                    }

                    // A failed read leaves the mapping row as the view already shows it.
                    @Override
                    public void onError(Object errorValue) {
                    }
                });
    }

    @Override
    public void stop() {
        // Nothing runs between start and stop.
    }

    /**
     * Window bounds are minutes after midnight: start 570 and end 1050 show 9:30 to 17:30. A
     * negative start clears the period text, and the end is not used.
     */
    private void showTimeWindow() {
        int start = goalTracking.getWindowStart();
        int end = goalTracking.getWindowEnd();
        if (start >= 0) {
            view.setFrequencyTime(start / 60, start % 60, end / 60, end % 60);
        } else {
            view.setPeriodText("");
        }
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

    /**
     * Only records the flag and marks the screen changed; the frequency row is not redrawn here.
     */
    @Override
    public void setFrequencyEnabled(boolean enabled) {
        frequencyEnabled = enabled;
        view.onChange();
    }

    /**
     * Turning the time window on asks for it; turning it off counts the goal over the whole day.
     */
    @Override
    public void setPeriodEnabled(boolean enabled) {
        periodEnabled = enabled;
        view.setPeriodEnabled(enabled);
        // Turning the window off writes (-1, -1) at once, so a later save stores no window.
        // Turning it on keeps a window the goal still has and asks for one only when there is
        // none.
        if (!enabled) {
            goalTracking.setWindow(-1, -1);
            showTimeWindow();
        } else if (goalTracking.getWindowStart() < 0) {
            view.showPeriodDialog();
        }
        view.onChange();
    }

    @Override
    public void setPeriodTime(int startHour, int startMinute, int endHour, int endMinute) {
        // Hours and minutes fold into minutes after midnight: 8:15 to 20:00 becomes 495 and 1200.
        // Nothing checks that the end falls after the start.
        goalTracking.setWindow(startHour * 60 + startMinute, endHour * 60 + endMinute);
        showTimeWindow();
        view.onChange();
    }

    public void setLabel(String label) {
        goalTracking.setName(label);
        view.onChange();
    }

    public void setFrequency(int value, int unit) {
        // The view's unit int goes through Frequency.fromInt; start reads it back with
        // getFrequency().getValue().
        goalTracking.setTarget(value, Frequency.fromInt(unit));
        view.setFrequencyValue(value, unit);
        view.onChange();
    }

    public void setStartDate(Date startDate) {
        goalTracking.setCreatedAt(startDate.getTime());
        view.setStartDate(startDate);
        view.onChange();
    }

    @Override
    public void onSave() {
        // Saving before a goal has loaded, for example with an id that is not stored, just closes
        // the screen.
        if (goalTracking == null) {
            view.finish();
            return;
        }
        view.showLoading();
        // Loading shows until the callback runs. A failed update only hides it, so the screen
        // stays open with the edits kept for another try.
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
