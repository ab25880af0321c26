package com.solrerio;

import com.portfolio.platform.data.source.GoalsRepository;

import dagger.internal.MembersInjectors;

/**
 * Creates a new GetGoal per get() from the current repository provider.
 */
public final class GetGoal_Factory implements InstanceFactory<GetGoal> {
    private final InstanceProvider<GoalsRepository> goalsRepositoryProvider;
    private final Injector<GetGoal> membersInjector;

    public GetGoal_Factory(Injector<GetGoal> membersInjector, InstanceProvider<GoalsRepository> goalsRepositoryProvider) {
        // These null checks run only with JVM assertions enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert goalsRepositoryProvider != null;
        this.goalsRepositoryProvider = goalsRepositoryProvider;
    }

    @Override
    public GetGoal get() {
        // Each call builds a new GetGoal around the repository returned at that moment.
        return (GetGoal) MembersInjectors.a(this.membersInjector, new GetGoal((GoalsRepository) this.goalsRepositoryProvider.get()));
    }

    public static InstanceFactory<GetGoal> create(Injector<GetGoal> membersInjector, InstanceProvider<GoalsRepository> goalsRepositoryProvider) {
        return new GetGoal_Factory(membersInjector, goalsRepositoryProvider);
    }
}
