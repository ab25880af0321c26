/*
 * Dagger members injector for GoalTrackingPresenter. It injects no fields; its only step is
 * calling attachView, which gives the view its presenter once the factory has finished building
 * it.
 */
package com.solrerio;

import dagger.MembersInjector;

public final class GoalTrackingPresenterMembersInjector implements MembersInjector<GoalTrackingPresenter> {
    @Override
    public void injectMembers(GoalTrackingPresenter instance) {
        injectGoalTrackingPresenter(instance);
    }

    public static MembersInjector<GoalTrackingPresenter> create() {
        return new GoalTrackingPresenterMembersInjector();
    }

    public void injectGoalTrackingPresenter(GoalTrackingPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // This is where the view first receives the presenter; without it, the view would have no
        // presenter to call.
        instance.attachView();
    }
}
