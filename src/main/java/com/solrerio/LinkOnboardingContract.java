package com.solrerio;

/**
 * A link mode's tutorial page.
 */
public interface LinkOnboardingContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
        void setDoNotShowMessage(boolean doNotShow);
    }
}
