/*
 * Runs one goal lookup. executeUseCase casts the request to LoadGoalRequest, asks the goals
 * repository for that id, and passes the repository's answer to the use case callback. A found
 * goal is wrapped in LoadGoalResponse, and "no data" becomes onError with a null value.
 */
package com.solrerio;

import com.portfolio.platform.data.source.GoalsDataSource;
import com.portfolio.platform.data.source.GoalsRepository;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * Use case that loads one goal by id; an unknown id is reported with a null error value.
 */
public class LoadGoalUseCase extends UseCase {
    private final GoalsRepository goalsRepository;

    public LoadGoalUseCase(GoalsRepository goalsRepository) {
        this.goalsRepository = goalsRepository;
    }

    @Override
    protected void executeUseCase(UseCase.RequestValues requestValues) {
        // Any RequestValues other than LoadGoalRequest fails this cast with a ClassCastException.
        // The result comes back later through the callback, not as a return value.
        goalsRepository.getGoal(((LoadGoalRequest) requestValues).getGoalId(), new GoalsDataSource.GetGoalCallback() {
            @Override
            public void onGoalLoaded(GoalTracking goalTracking) {
                getUseCaseCallback().onSuccess(new LoadGoalResponse(goalTracking));
            }

            @Override
            public void onDataNotAvailable() {
                // The error value is always null here, so callers cannot learn from it why the
                // goal is missing.
                getUseCaseCallback().onError(null);
            }
        });
    }

    public static final class LoadGoalRequest implements UseCase.RequestValues {
        private final long goalId;

        public LoadGoalRequest(long goalId) {
            this.goalId = goalId;
        }

        public long getGoalId() {
            return goalId;
        }
    }

    public static final class LoadGoalResponse implements UseCase.ResponseValue {
        private final GoalTracking goalTracking;

        public LoadGoalResponse(GoalTracking goalTracking) {
            this.goalTracking = goalTracking;
        }

        public GoalTracking getGoalTracking() {
            return goalTracking;
        }
    }
}
