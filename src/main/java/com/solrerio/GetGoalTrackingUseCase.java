/*
 * Asks the goals repository for the active goal and turns its callback into a use-case result. A
 * loaded goal becomes a GetGoalTrackingResponse; no data becomes onError with a null value. The
 * request values are never read.
 */
package com.solrerio;

import com.portfolio.platform.data.source.GoalsDataSource;
import com.portfolio.platform.data.source.GoalsRepository;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * Use case that loads the running goal. It takes no request values; without a running goal it
 * reports a null error value.
 */
public class GetGoalTrackingUseCase extends UseCase {
    private final GoalsRepository goalsRepository;

    public GetGoalTrackingUseCase(GoalsRepository goalsRepository) {
        this.goalsRepository = goalsRepository;
    }

    @Override
    protected void executeUseCase(UseCase.RequestValues requestValues) {
        // The result comes through the repository callback, so whether it arrives before or after
        // this method returns depends on the repository.
        goalsRepository.getActiveGoal(new GoalsDataSource.GetGoalCallback() {
            @Override
            public void onGoalLoaded(GoalTracking goalTracking) {
                getUseCaseCallback().onSuccess(new GetGoalTrackingResponse(goalTracking));
            }

            @Override
            public void onDataNotAvailable() {
                // No error value is sent, so for this use case an onError means only that the
                // repository had no active goal.
                getUseCaseCallback().onError(null);
            }
        });
    }

    public static final class GetGoalTrackingResponse implements UseCase.ResponseValue {
        private final GoalTracking goalTracking;

        public GetGoalTrackingResponse(GoalTracking goalTracking) {
            this.goalTracking = goalTracking;
        }

        public GoalTracking getGoalTracking() {
            return goalTracking;
        }
    }
}
