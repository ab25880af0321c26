/*
 * Dagger factory that builds a GetGoal from a provided goals repository, then runs the supplied
 * members injector on it before returning it.
 */
package com.solrerio;

import com.portfolio.platform.data.source.GoalsRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetGoal_Factory implements Factory<GetGoal> {
    private final Provider<GoalsRepository> goalsRepositoryProvider;
    private final MembersInjector<GetGoal> membersInjector;

    public GetGoal_Factory(MembersInjector<GetGoal> membersInjector, Provider<GoalsRepository> goalsRepositoryProvider) {
        // These null checks run only with Java assertions enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert goalsRepositoryProvider != null;
        this.goalsRepositoryProvider = goalsRepositoryProvider;
    }

    @Override
    public GetGoal get() {
        // Each get() asks the provider again and builds a new GetGoal.
        return MembersInjectors.injectMembers(this.membersInjector, new GetGoal(this.goalsRepositoryProvider.get()));
    }

    public static Factory<GetGoal> create(MembersInjector<GetGoal> membersInjector, Provider<GoalsRepository> goalsRepositoryProvider) {
        return new GetGoal_Factory(membersInjector, goalsRepositoryProvider);
    }
}
