/*
 * Passes the request's goal to the repository's saveGoal and maps the repository callback onto the
 * use-case callback. A loaded goal comes back wrapped in a Response, and a missing one becomes
 * onError. Request refuses a null goal when it is built, so executeUseCase never sees one.
 */
package com.solrerio;

import com.portfolio.platform.data.source.GoalsDataSource;
import com.portfolio.platform.data.source.GoalsRepository;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import dagger.internal.Preconditions;

/**
 * Use case that stores a new goal and hands it back with its id.
 */
public class PutGoal extends UseCase {
    private final GoalsRepository goalsRepository;

    public PutGoal(GoalsRepository goalsRepository) {
        this.goalsRepository = goalsRepository;
    }

    @Override
    protected void executeUseCase(UseCase.RequestValues requestValues) {
        // The cast requires the request to be a PutGoal.Request. Any other RequestValues throws
        // ClassCastException.
        goalsRepository.saveGoal(((Request) requestValues).getGoal(), new GoalsDataSource.GetGoalCallback() {
            @Override
            public void onGoalLoaded(GoalTracking goalTracking) {
                getUseCaseCallback().onSuccess(new Response(goalTracking));
            }

            @Override
            public void onDataNotAvailable() {
                // The error value is null, so callers learn only that the save failed, not why.
                getUseCaseCallback().onError(null);
            }
        });
    }

    public static final class Request implements UseCase.RequestValues {
        private final GoalTracking goal;

        public Request(GoalTracking goal) {
            // checkNotNull throws with this message when goal is null, so the failure happens at
            // construction rather than during the save.
            this.goal = Preconditions.checkNotNull(goal, "goal cannot be null!");
        }

        public GoalTracking getGoal() {
            return goal;
        }
    }

    public static final class Response implements UseCase.ResponseValue {
        private final GoalTracking goal;

        public Response(GoalTracking goal) {
            this.goal = goal;
        }

        public GoalTracking getGoal() {
            return goal;
        }
    }
}
