/*
 * Declares the goal-reached screen and its presenter. The view shows a title and description,
 * offers setting another feature for a mapping, and finishes with a result code and intent.
 */
package com.solrerio;

import android.content.Intent;

import com.misfit.frameworks.buttonservice.model.Mapping;

/**
 * Contract between the goal-reached screen and its presenter.
 */
public class GoalCelebrationContract {

    public interface View extends BaseView<Presenter> {
        void setCelebrationCompletedUI(String strTitle, String strDescription);

        /**
         * The mapping may be null when the presenter finds none.
         */
        void showSetAnotherFeatureDialog(Mapping mapping);

        void finishWithResult(int resultCode, Intent intent);
    }

    public interface Presenter extends BasePresenter {
        void endGoal();
    }
}
