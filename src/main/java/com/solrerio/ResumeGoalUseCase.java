/*
 * Resumes one goal tracking record in two asynchronous repository steps. The goal is loaded by id,
 * its status is set to ACTIVE on the loaded object, and that object is passed to the repository's
 * resumeGoal. The result goes back through getUseCaseCallback(): an empty ResponseValue on
 * success, or null through onError when the id finds no goal. RequestValues also carries a serial
 * number, and the presenter fills it with its device id.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.data.source.GoalsDataSource;
import com.portfolio.platform.data.source.GoalsRepository;
import dagger.internal.Preconditions;

public class ResumeGoalUseCase extends UseCase {
    private static final String TAG = ResumeGoalUseCase.class.getName();
    private GoalsRepository goalsRepository;

    public static final class ErrorValue implements UseCase.ErrorValue {
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final long goalId;
        private final String mSerialNumber;

        public RequestValues(long goalId, String serialNumber) {
            this.goalId = Preconditions.checkNotNull(goalId, "goalId cannot be null!").longValue();
            // A null serial number throws with this message when the request is built, before the
            // use case runs.
            this.mSerialNumber = Preconditions.checkNotNull(serialNumber, "serialNumber cannot be null!");
        }

        public long getGoalTrackingId() {
            return this.goalId;
        }

        public String getSerialNumber() {
            return this.mSerialNumber;
        }
    }

    @Override
    protected void executeUseCase(UseCase.RequestValues requestValues) {
        getGoalAndResume((RequestValues) requestValues);
    }

    public ResumeGoalUseCase(GoalsRepository goalsRepository) {
        this.goalsRepository = goalsRepository;
    }

    protected void getGoalAndResume(final RequestValues requestValues) {
        this.goalsRepository.getGoal(requestValues.getGoalTrackingId(), new GoalsDataSource.GetGoalCallback() {
            @Override
            public void onGoalLoaded(GoalTracking goalTracking) {
                // The status is changed on the loaded object before the repository call, so the
                // object resumeGoal receives already carries ACTIVE.
                goalTracking.setStatus(GoalStatus.ACTIVE);
                ResumeGoalUseCase.this.resumeGoal(goalTracking, requestValues.getSerialNumber());
            }

            @Override
            public void onDataNotAvailable() {
                MFLogger.d(ResumeGoalUseCase.TAG, "resumeGoalTracking - Error - goalTracking = NULL");
                // Passes null rather than an ErrorValue, so callers must not read the error
                // argument.
                ResumeGoalUseCase.this.getUseCaseCallback().onError(null);
            }
        });
    }

    private void resumeGoal(GoalTracking goalTracking, String serialNumber) {
        this.goalsRepository.resumeGoal(goalTracking, new GoalsDataSource.ResumeGoalCallback() {
            @Override
            public void onResumeGoalFinished() {
                // Success is reported before the log line, and the empty ResponseValue only
                // signals that the resume finished.
                ResumeGoalUseCase.this.getUseCaseCallback().onSuccess(new ResponseValue());
                MFLogger.d(ResumeGoalUseCase.TAG, "resumeGoalTracking - Success");
            }
        });
    }
}
