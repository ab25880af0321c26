/*
 * Dagger provider that builds a new DeleteGoalUseCase on every get(). It takes the repository from
 * its Provider, then runs the members injector on the new instance before returning it.
 */
package com.solrerio;

import com.portfolio.platform.data.source.GoalsRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DeleteGoalUseCaseFactory implements Factory<DeleteGoalUseCase> {
    private final MembersInjector<DeleteGoalUseCase> membersInjector;
    private final Provider<GoalsRepository> goalsRepositoryProvider;

    public DeleteGoalUseCaseFactory(MembersInjector<DeleteGoalUseCase> membersInjector, Provider<GoalsRepository> goalsRepositoryProvider) {
        // These asserts only run when JVM assertions are enabled; otherwise a null argument is
        // stored as is.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert goalsRepositoryProvider != null;
        this.goalsRepositoryProvider = goalsRepositoryProvider;
    }

    @Override
    public DeleteGoalUseCase get() {
        return newDeleteGoalUseCase();
    }

    public static Factory<DeleteGoalUseCase> create(MembersInjector<DeleteGoalUseCase> membersInjector, Provider<GoalsRepository> goalsRepositoryProvider) {
        return new DeleteGoalUseCaseFactory(membersInjector, goalsRepositoryProvider);
    }

    public DeleteGoalUseCase newDeleteGoalUseCase() {
        // The repository is fetched from its provider at call time, so each use case gets whatever
        // the provider returns at that moment.
        return MembersInjectors.injectMembers(this.membersInjector, new DeleteGoalUseCase(this.goalsRepositoryProvider.get()));
    }
}
