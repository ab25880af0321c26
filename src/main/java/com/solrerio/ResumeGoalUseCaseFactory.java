/*
 * Dagger provider that builds a new ResumeGoalUseCase on every get(). It takes the repository from
 * its Provider, then runs the members injector on the instance before returning it.
 */
package com.solrerio;

import com.portfolio.platform.data.source.GoalsRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ResumeGoalUseCaseFactory implements Factory<ResumeGoalUseCase> {
    private final MembersInjector<ResumeGoalUseCase> membersInjector;
    private final Provider<GoalsRepository> goalsRepositoryProvider;

    public ResumeGoalUseCaseFactory(MembersInjector<ResumeGoalUseCase> membersInjector, Provider<GoalsRepository> goalsRepositoryProvider) {
        // These asserts only run when JVM assertions are enabled; otherwise a null provider is
        // stored and fails only when get() uses it.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert goalsRepositoryProvider != null;
        this.goalsRepositoryProvider = goalsRepositoryProvider;
    }

    @Override
    public ResumeGoalUseCase get() {
        return newResumeGoalUseCase();
    }

    public static Factory<ResumeGoalUseCase> create(MembersInjector<ResumeGoalUseCase> membersInjector, Provider<GoalsRepository> goalsRepositoryProvider) {
        return new ResumeGoalUseCaseFactory(membersInjector, goalsRepositoryProvider);
    }

    public ResumeGoalUseCase newResumeGoalUseCase() {
        // The repository is fetched at call time, so each new use case gets whatever the provider
        // returns at that moment.
        return MembersInjectors.injectMembers(this.membersInjector, new ResumeGoalUseCase(this.goalsRepositoryProvider.get()));
    }
}
