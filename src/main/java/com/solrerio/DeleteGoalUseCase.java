/*
 * Deletes one goal tracking record in two asynchronous repository steps. The goal is first loaded
 * by id, and only the loaded object is then passed to deleteGoalTracking. The result goes back
 * through getUseCaseCallback(): onSuccess with an empty ResponseValue once the deletion finishes,
 * or onError when the id finds no goal. The empty ErrorValue and ResponseValue classes only give
 * callers a type to cast to.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.data.source.GoalsDataSource;
import com.portfolio.platform.data.source.GoalsRepository;
import dagger.internal.Preconditions;

public class DeleteGoalUseCase extends UseCase {
    private static final String TAG = DeleteGoalUseCase.class.getName();
    private GoalsRepository goalsRepository;

    public static final class ErrorValue implements UseCase.ErrorValue {
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final long goalId;

        public RequestValues(long goalId) {
            this.goalId = Preconditions.checkNotNull(goalId, "goalId cannot be null!").longValue();
        }

        public long getGoalTrackingId() {
            return this.goalId;
        }
    }

    @Override
    protected void executeUseCase(UseCase.RequestValues requestValues) {
        getGoalAndDelete((RequestValues) requestValues);
    }

    public DeleteGoalUseCase(GoalsRepository goalsRepository) {
        this.goalsRepository = goalsRepository;
    }

    /**
     * The repository lookup must finish before deletion can start, because deleteGoalTracking
     * takes the full GoalTracking object rather than the id.
     */
    protected void getGoalAndDelete(RequestValues requestValues) {
        this.goalsRepository.getGoal(requestValues.getGoalTrackingId(), new GoalsDataSource.GetGoalCallback() {
            @Override
            public void onGoalLoaded(GoalTracking goalTracking) {
                DeleteGoalUseCase.this.deleteGoal(goalTracking);
            }

            @Override
            public void onDataNotAvailable() {
                // Passes null instead of an ErrorValue instance, so any caller's error handler has
                // to work without dereferencing the error argument.
                DeleteGoalUseCase.this.getUseCaseCallback().onError(null);
            }
        });
    }

    private void deleteGoal(GoalTracking goalTracking) {
        this.goalsRepository.deleteGoalTracking(goalTracking, new GoalsDataSource.DeleteGoalCallback() {
            @Override
            public void onDeleteGoalFinished() {
                // A fresh, empty ResponseValue is built on every success; it carries no data and
                // only signals that the deletion finished.
                DeleteGoalUseCase.this.getUseCaseCallback().onSuccess(new ResponseValue());
                MFLogger.d(DeleteGoalUseCase.TAG, "onDeleteGoalSuccess");
            }
        });
    }
}
