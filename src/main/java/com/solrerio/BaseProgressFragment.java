package com.solrerio;

import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.helper.FitnessHelper;

/**
 * Base of the daily step page: keeps the steps and the step goal of its date. The numbers are
 * read again on every resume; when a sync brings new data they are read and handed to
 * updateDataAndAnimate with the old and new step counts.
 */
public abstract class BaseProgressFragment extends DayPageFragment {
    protected int currentSteps;
    protected int stepGoal = 1;

    protected abstract String formatRange(long start, long end);

    protected abstract void updateProgress(int percent);

    protected abstract void updateDataAndAnimate(boolean needAnimation, int stepOld, int stepNew);

    @Override
    protected void onSyncSucceeded() {
        int stepOld = currentSteps;
        loadData();
        updateDataAndAnimate(FitnessHelper.getInstance().needsUpdate(LastUpdatedType.ACTIVITY_DAY), stepOld, currentSteps);
    }

    protected boolean canAnimateGoal() {
        return goalAnimationAllowed;
    }

    @Override
    protected void loadData() {
        currentSteps = FitnessHelper.getInstance().getSteps(date);
        stepGoal = Math.max(1, FitnessHelper.getInstance().getStepGoal(date));
    }
}
