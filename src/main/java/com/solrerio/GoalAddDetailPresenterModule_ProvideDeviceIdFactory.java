/*
 * Dagger factory that supplies the device id held by a GoalAddDetailPresenterModule.
 */
package com.solrerio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoalAddDetailPresenterModule_ProvideDeviceIdFactory implements Factory<String> {
    private final GoalAddDetailPresenterModule module;

    public GoalAddDetailPresenterModule_ProvideDeviceIdFactory(GoalAddDetailPresenterModule goalAddDetailPresenterModule) {
        assert goalAddDetailPresenterModule != null;
        this.module = goalAddDetailPresenterModule;
    }

    public String provideDeviceId() {
        // A null id from the module throws NullPointerException here. An empty string still passes
        // through to the presenter.
        return Preconditions.checkNotNull(this.module.getDeviceId(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(GoalAddDetailPresenterModule goalAddDetailPresenterModule) {
        return new GoalAddDetailPresenterModule_ProvideDeviceIdFactory(goalAddDetailPresenterModule);
    }

    @Override
    public String get() {
        return provideDeviceId();
    }
}
