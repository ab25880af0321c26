/*
 * On start, looks up the goal by id to show its name under a fixed title. On endGoal, it marks the
 * goal ENDED through the repository and then reads the device's active mapping set. Every path
 * through endGoal, including a missing goal or a failed update, ends in handBackGoalMapping, so
 * the view is always offered the dialog.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.GoalsDataSource;
import com.portfolio.platform.data.source.GoalsRepository;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import dagger.internal.Preconditions;

/**
 * Presenter of the goal-reached screen: shows the goal, and ending it hands back the mapping of
 * the button that counted the goal (action 1000) on the device, null when none is known.
 */
public class GoalCelebrationPresenter implements GoalCelebrationContract.Presenter {
    private final GoalCelebrationContract.View view;
    /**
     * The goal is looked up by this id on each start and endGoal call, not cached.
     */
    private final long goalId;
    private final String deviceId;
    private final GoalsRepository goalsRepository;
    private final UseCaseHandler useCaseHandler;
    private final GetActiveMappingSet getActiveMappingSet;

    public GoalCelebrationPresenter(GoalCelebrationContract.View view, long goalId, String deviceId, GoalsRepository goalsRepository,
                                    UseCaseHandler useCaseHandler, GetActiveMappingSet getActiveMappingSet) {
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.goalId = goalId;
        // Every reference dependency is null-checked here, so a missing one fails at construction
        // instead of on first use.
        this.deviceId = Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
        this.goalsRepository = Preconditions.checkNotNull(goalsRepository, "goalsRepository cannot be null!");
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
        this.getActiveMappingSet = Preconditions.checkNotNull(getActiveMappingSet, "getActiveMappingSet cannot be null!");
        // The presenter registers with the view only after all fields are assigned.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        GoalTracking goalTracking = goalsRepository.getGoalTracking(goalId);
        // A goal that cannot be found still shows the title, with an empty description.
        view.setCelebrationCompletedUI(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.goal_celebration_title),
                goalTracking == null ? "" : goalTracking.getName());
    }

    @Override
    public void stop() {
        // Nothing runs between start and stop.
    }

    @Override
    public void endGoal() {
        GoalTracking goalTracking = goalsRepository.getGoalTracking(goalId);
        // With no goal there is nothing to end, but the mapping is still handed back so the view
        // gets its dialog.
        if (goalTracking == null) {
            handBackGoalMapping();
            return;
        }
        // The status is set on the loaded object before it is saved. The update's success and
        // failure both go on to the same hand-back.
        goalTracking.setStatus(GoalStatus.ENDED);
        goalsRepository.updateGoal(goalTracking, new GoalsDataSource.GetGoalCallback() {
            @Override
            public void onGoalLoaded(GoalTracking goal) {
                handBackGoalMapping();
            }

            @Override
            public void onDataNotAvailable() {
                handBackGoalMapping();
            }
        });
    }

    private void handBackGoalMapping() {
        // Reads the device's current set through GetActiveMappingSet; a device out of range ends
        // in onError.
        useCaseHandler.execute(getActiveMappingSet, new GetActiveMappingSet.MappingSetRequest(deviceId), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                Mapping goalMapping = null;
                for (Mapping mapping : ((GetActiveMappingSet.MappingSetResponse) responseValue).getMappingSet().getMappingList()) {
                    // Takes the first mapping with action 1000. For example, actions 5, 1000, 1000
                    // give the second entry; if none matches, the dialog gets null.
                    if (mapping.getAction() == 1000) {
                        goalMapping = mapping;
                        break;
                    }
                }
                view.showSetAnotherFeatureDialog(goalMapping);
            }

            @Override
            public void onError(Object errorValue) {
                // Any error still opens the dialog, with a null mapping.
                view.showSetAnotherFeatureDialog(null);
            }
        });
    }
}
