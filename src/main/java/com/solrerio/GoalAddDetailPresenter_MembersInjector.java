/*
 * Members injector for GoalAddDetailPresenter whose only work is to attach the presenter to its
 * view.
 */
package com.solrerio;

import dagger.MembersInjector;

public final class GoalAddDetailPresenter_MembersInjector implements MembersInjector<GoalAddDetailPresenter> {
    @Override
    public void injectMembers(GoalAddDetailPresenter goalAddDetailPresenter) {
        injectPresenter(goalAddDetailPresenter);
    }

    public static MembersInjector<GoalAddDetailPresenter> create() {
        return new GoalAddDetailPresenter_MembersInjector();
    }

    public void injectPresenter(GoalAddDetailPresenter goalAddDetailPresenter) {
        // A null presenter throws NullPointerException. Otherwise attachView hands the presenter
        // to its view through setPresenter.
        if (goalAddDetailPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        goalAddDetailPresenter.attachView();
    }
}
