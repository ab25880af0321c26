/*
 * Passes the request's goal tracking to the repository's updateGoal and turns its callback into
 * this use case's result. onGoalLoaded gives an empty success response, and onDataNotAvailable
 * gives onError with null. The repository comes in through the constructor and is kept for every
 * execution.
 */
package com.solrerio;

import com.portfolio.platform.data.source.GoalsDataSource;
import com.portfolio.platform.data.source.GoalsRepository;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import dagger.internal.Preconditions;

/**
 * Use case that stores a goal's current values for a device.
 */
public class UpdateGoalUseCase extends UseCase {
    private final GoalsRepository goalsRepository;

    public UpdateGoalUseCase(GoalsRepository goalsRepository) {
        this.goalsRepository = goalsRepository;
    }

    @Override
    protected void executeUseCase(UseCase.RequestValues requestValues) {
        // The goal the repository passes back is not forwarded; the response stays empty.
        goalsRepository.updateGoal(((UpdateGoalRequest) requestValues).getGoalTracking(), new GoalsDataSource.GetGoalCallback() {
            @Override
            public void onGoalLoaded(GoalTracking goalTracking) {
                getUseCaseCallback().onSuccess(new UpdateGoalResponse());
            }

            @Override
            public void onDataNotAvailable() {
                // The error carries no detail.
                getUseCaseCallback().onError(null);
            }
        });
    }

    public static final class UpdateGoalRequest implements UseCase.RequestValues {
        private final String deviceId;
        private final GoalTracking goalTracking;

        public UpdateGoalRequest(String deviceId, GoalTracking goalTracking) {
            // The device id is not checked and may be null; executeUseCase never reads it.
            this.deviceId = deviceId;
            // A goal tracking is required, since it is the only value handed to the repository.
            this.goalTracking = Preconditions.checkNotNull(goalTracking, "goalTracking cannot be null!");
        }

        public String getDeviceId() {
            return deviceId;
        }

        public GoalTracking getGoalTracking() {
            return goalTracking;
        }
    }

    public static final class UpdateGoalResponse implements UseCase.ResponseValue {
    }
}
