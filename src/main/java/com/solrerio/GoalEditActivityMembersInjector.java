/*
 * Dagger members injector for GoalEditActivity. Each call takes a new value from the presenter
 * provider and writes it straight into the activity's presenter field.
 */
package com.solrerio;

import com.portfolio.platform.activity.goal.edit.GoalEditActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoalEditActivityMembersInjector implements MembersInjector<GoalEditActivity> {
    private final Provider<GoalEditPresenter> goalEditPresenterProvider;

    public GoalEditActivityMembersInjector(Provider<GoalEditPresenter> goalEditPresenterProvider) {
        assert goalEditPresenterProvider != null;
        this.goalEditPresenterProvider = goalEditPresenterProvider;
    }

    @Override
    public void injectMembers(GoalEditActivity instance) {
        injectGoalEditActivity(instance);
    }

    public static MembersInjector<GoalEditActivity> create(Provider<GoalEditPresenter> goalEditPresenterProvider) {
        return new GoalEditActivityMembersInjector(goalEditPresenterProvider);
    }

    public void injectGoalEditActivity(GoalEditActivity instance) {
        // A null activity fails fast with an explicit message instead of failing later on the
        // field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field is written directly, so it must stay accessible from this package for
        // injection to compile.
        instance.presenter = this.goalEditPresenterProvider.get();
    }
}
