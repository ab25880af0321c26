/*
 * Dagger factory that supplies the screen's view from a GoalAddDetailPresenterModule and rejects
 * null.
 */
package com.solrerio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoalAddDetailPresenterModule_ProvideViewFactory implements Factory<GoalAddDetailContract.GoalAddDetailView> {
    private final GoalAddDetailPresenterModule module;

    public GoalAddDetailPresenterModule_ProvideViewFactory(GoalAddDetailPresenterModule goalAddDetailPresenterModule) {
        // This check runs only with Java assertions enabled.
        assert goalAddDetailPresenterModule != null;
        this.module = goalAddDetailPresenterModule;
    }

    public GoalAddDetailContract.GoalAddDetailView provideView() {
        // Each call reads the module again, so every get() returns the same view object the module
        // was built with.
        return Preconditions.checkNotNull(this.module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GoalAddDetailContract.GoalAddDetailView> create(GoalAddDetailPresenterModule goalAddDetailPresenterModule) {
        return new GoalAddDetailPresenterModule_ProvideViewFactory(goalAddDetailPresenterModule);
    }

    @Override
    public GoalAddDetailContract.GoalAddDetailView get() {
        return provideView();
    }
}
