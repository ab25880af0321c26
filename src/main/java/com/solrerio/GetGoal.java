/*
 * Looks up a stored goal by name, frequency and target through the goals repository and reports it
 * as a use-case result. A caller runs it with a Request. executeUseCase casts that to Request and
 * hands it to loadGoal. loadGoal issues one asynchronous repository query, whose callback sends
 * either a Response holding the found goal to onSuccess or a null error to onError, on the
 * callback set on the base use case.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.data.source.GoalsDataSource;
import com.portfolio.platform.data.source.GoalsRepository;
import dagger.internal.Preconditions;

public class GetGoal extends UseCase {
    private final String TAG = "GetGoal";

    /**
     * Set once by the constructor; every query goes through it.
     */
    private GoalsRepository goalsRepository;

    @Override
    protected void executeUseCase(UseCase.RequestValues requestValues) {
        // Any RequestValues that is not a GetGoal.Request throws ClassCastException here.
        loadGoal((Request) requestValues);
    }

    public GetGoal(GoalsRepository goalsRepository) {
        this.goalsRepository = goalsRepository;
    }

    protected void loadGoal(GetGoal.Request requestValues) {
        MFLogger.d(TAG, "executeUseCase");
        goalsRepository.getGoal(requestValues.getName(), requestValues.getFrequency(),
                requestValues.getTarget(), new GoalsDataSource.GetGoalCallback() {
                    @Override
                    public void onGoalLoaded(GoalTracking item) {
                        MFLogger.d(TAG, "onSuccess - goalId: " + item.getId());
                        // item is dereferenced on the line above, so a null item fails there,
                        // before the Response constructor's own null check.
                        getUseCaseCallback().onSuccess(new GetGoal.Response(item));
                    }

                    @Override
                    public void onDataNotAvailable() {
                        MFLogger.d(TAG, "onError");
                        // No error detail is passed, so callers can only tell that no goal came
                        // back.
                        getUseCaseCallback().onError(null);
                    }
                });
    }

    /**
     * Name and frequency must be non-null and are checked at construction; target is any int, with
     * no range check.
     */
    public static final class Request implements UseCase.RequestValues {
        private final String mName;
        private final Frequency frequency;
        private final int target;

        public Request(String name,
                       Frequency frequencyUnit,
                       int target) {
            this.mName = Preconditions.checkNotNull(name, "name cannot be null!");
            this.frequency = Preconditions.checkNotNull(frequencyUnit, "frequencyUnit cannot be null!");
            this.target = target;
        }

        public String getName() {
            return mName;
        }

        public Frequency getFrequency() {
            return frequency;
        }

        public int getTarget() {
            return target;
        }
    }


    public static final class Response implements UseCase.ResponseValue {

        private final GoalTracking goal;

        public Response(GoalTracking goal) {
            this.goal = Preconditions.checkNotNull(goal, "goal cannot be null!");
        }

        public GoalTracking getGoal() {
            return goal;
        }
    }
}
