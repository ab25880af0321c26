package com.solrerio;

import dagger.internal.MembersInjectors;

/**
 * Builds a new GoalAddDetailPresenter on every get(), taking a fresh value from each provider.
 * Nothing is cached between calls.
 */
public final class GoalAddDetailPresenter_Factory implements InstanceFactory<GoalAddDetailPresenter> {
    private final InstanceProvider<AlarmHelper> analyticsHelperProvider;
    private final InstanceProvider<String> deviceIdProvider;
    private final InstanceProvider<GetActiveMappingSet> getActiveFavoriteMappingSetProvider;
    private final InstanceProvider<GetGoal> getGoalProvider;
    private final InstanceProvider<GetMappingSetUseCase> getMappingsProvider;
    private final InstanceProvider<PutGoal> putGoalProvider;
    private final InstanceProvider<ResumeGoalUseCase> resumeGoalProvider;
    private final InstanceProvider<SetGoalMappingUseCase> setFeatureSlimUseCaseProvider;
    private final InstanceProvider<SetMappingsUseCase> setMappingsProvider;
    private final InstanceProvider<SharedPreferencesManager> sharedPreferencesManagerProvider;
    private final InstanceProvider<UseCaseHandler> useCaseHandlerProvider;
    private final InstanceProvider<GoalAddDetailContract.GoalAddDetailView> viewProvider;
    private final Injector<GoalAddDetailPresenter> membersInjector;

    /**
     * These null checks run only with JVM assertions enabled. Without them, a null provider
     * surfaces as a NullPointerException at get().
     */
    public GoalAddDetailPresenter_Factory(Injector<GoalAddDetailPresenter> membersInjector, InstanceProvider<GoalAddDetailContract.GoalAddDetailView> viewProvider, InstanceProvider<String> deviceIdProvider, InstanceProvider<AlarmHelper> analyticsHelperProvider, InstanceProvider<SharedPreferencesManager> sharedPreferencesManagerProvider, InstanceProvider<UseCaseHandler> useCaseHandlerProvider, InstanceProvider<GetMappingSetUseCase> getMappingsProvider, InstanceProvider<GetGoal> getGoalProvider, InstanceProvider<PutGoal> putGoalProvider, InstanceProvider<ResumeGoalUseCase> resumeGoalProvider, InstanceProvider<SetMappingsUseCase> setMappingsProvider, InstanceProvider<GetActiveMappingSet> getActiveFavoriteMappingSetProvider, InstanceProvider<SetGoalMappingUseCase> setFeatureSlimUseCaseProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert deviceIdProvider != null;
        this.deviceIdProvider = deviceIdProvider;
        assert analyticsHelperProvider != null;
        this.analyticsHelperProvider = analyticsHelperProvider;
        assert sharedPreferencesManagerProvider != null;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
        assert useCaseHandlerProvider != null;
        this.useCaseHandlerProvider = useCaseHandlerProvider;
        assert getMappingsProvider != null;
        this.getMappingsProvider = getMappingsProvider;
        assert getGoalProvider != null;
        this.getGoalProvider = getGoalProvider;
        assert putGoalProvider != null;
        this.putGoalProvider = putGoalProvider;
        assert resumeGoalProvider != null;
        this.resumeGoalProvider = resumeGoalProvider;
        assert setMappingsProvider != null;
        this.setMappingsProvider = setMappingsProvider;
        assert getActiveFavoriteMappingSetProvider != null;
        this.getActiveFavoriteMappingSetProvider = getActiveFavoriteMappingSetProvider;
        assert setFeatureSlimUseCaseProvider != null;
        this.setFeatureSlimUseCaseProvider = setFeatureSlimUseCaseProvider;
    }

    @Override
    public GoalAddDetailPresenter get() {
        // The arguments follow the GoalAddDetailPresenter constructor order exactly: view, device
        // id, analytics, preferences, handler, then the use cases. Reordering that constructor
        // needs the same change here.
        return (GoalAddDetailPresenter) MembersInjectors.a(this.membersInjector, new GoalAddDetailPresenter((GoalAddDetailContract.GoalAddDetailView) this.viewProvider.get(), (String) this.deviceIdProvider.get(), (AlarmHelper) this.analyticsHelperProvider.get(), (SharedPreferencesManager) this.sharedPreferencesManagerProvider.get(), (UseCaseHandler) this.useCaseHandlerProvider.get(), (GetMappingSetUseCase) this.getMappingsProvider.get(), (GetGoal) this.getGoalProvider.get(), (PutGoal) this.putGoalProvider.get(), (ResumeGoalUseCase) this.resumeGoalProvider.get(), (SetMappingsUseCase) this.setMappingsProvider.get(), (GetActiveMappingSet) this.getActiveFavoriteMappingSetProvider.get(), (SetGoalMappingUseCase) this.setFeatureSlimUseCaseProvider.get()));
    }

    /**
     * Parameters are passed through in constructor order.
     */
    public static InstanceFactory<GoalAddDetailPresenter> create(Injector<GoalAddDetailPresenter> membersInjector, InstanceProvider<GoalAddDetailContract.GoalAddDetailView> viewProvider, InstanceProvider<String> deviceIdProvider, InstanceProvider<AlarmHelper> analyticsHelperProvider, InstanceProvider<SharedPreferencesManager> sharedPreferencesManagerProvider, InstanceProvider<UseCaseHandler> useCaseHandlerProvider, InstanceProvider<GetMappingSetUseCase> getMappingsProvider, InstanceProvider<GetGoal> getGoalProvider, InstanceProvider<PutGoal> putGoalProvider, InstanceProvider<ResumeGoalUseCase> resumeGoalProvider, InstanceProvider<SetMappingsUseCase> setMappingsProvider, InstanceProvider<GetActiveMappingSet> getActiveFavoriteMappingSetProvider, InstanceProvider<SetGoalMappingUseCase> setFeatureSlimUseCaseProvider) {
        return new GoalAddDetailPresenter_Factory(membersInjector, viewProvider, deviceIdProvider, analyticsHelperProvider, sharedPreferencesManagerProvider, useCaseHandlerProvider, getMappingsProvider, getGoalProvider, putGoalProvider, resumeGoalProvider, setMappingsProvider, getActiveFavoriteMappingSetProvider, setFeatureSlimUseCaseProvider);
    }
}
