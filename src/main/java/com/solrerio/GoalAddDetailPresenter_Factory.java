/*
 * Dagger factory that assembles a GoalAddDetailPresenter from twelve providers, then runs the
 * supplied members injector on it. It keeps one provider per constructor argument. Each get() asks
 * every provider again and passes the results in the presenter's parameter order, so the two lists
 * must stay aligned when an argument is added or moved. With
 * GoalAddDetailPresenter_MembersInjector as the injector, the new presenter is also attached to
 * its view before get() returns.
 */
package com.solrerio;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GoalAddDetailPresenter_Factory implements Factory<GoalAddDetailPresenter> {
    private final Provider<AnalyticsHelper> analyticsHelperProvider;
    /**
     * Supplies a String; the presenter rejects null but accepts an empty id.
     */
    private final Provider<String> deviceIdProvider;
    private final Provider<GetActiveMappingSet> getActiveFavoriteMappingSetProvider;
    private final Provider<GetGoal> getGoalProvider;
    private final Provider<GetMappingSetUseCase> getMappingsProvider;
    private final Provider<PutGoal> putGoalProvider;
    private final Provider<ResumeGoalUseCase> resumeGoalProvider;
    private final Provider<SetGoalMappingUseCase> setGoalMappingUseCaseProvider;
    private final Provider<SetMappingsUseCase> setMappingsProvider;
    private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;
    private final Provider<UseCaseHandler> useCaseHandlerProvider;
    private final Provider<GoalAddDetailContract.GoalAddDetailView> viewProvider;
    /**
     * Applied to each presenter after it is constructed.
     */
    private final MembersInjector<GoalAddDetailPresenter> membersInjector;

    public GoalAddDetailPresenter_Factory(MembersInjector<GoalAddDetailPresenter> membersInjector, Provider<GoalAddDetailContract.GoalAddDetailView> viewProvider, Provider<String> deviceIdProvider, Provider<AnalyticsHelper> analyticsHelperProvider, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider, Provider<UseCaseHandler> useCaseHandlerProvider, Provider<GetMappingSetUseCase> getMappingsProvider, Provider<GetGoal> getGoalProvider, Provider<PutGoal> putGoalProvider, Provider<ResumeGoalUseCase> resumeGoalProvider, Provider<SetMappingsUseCase> setMappingsProvider, Provider<GetActiveMappingSet> getActiveFavoriteMappingSetProvider, Provider<SetGoalMappingUseCase> setGoalMappingUseCaseProvider) {
        // These checks run only with Java assertions enabled; otherwise a null provider shows up
        // as a NullPointerException on the first get().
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
        assert setGoalMappingUseCaseProvider != null;
        this.setGoalMappingUseCaseProvider = setGoalMappingUseCaseProvider;
    }

    @Override
    public GoalAddDetailPresenter get() {
        // Providers are called left to right in the constructor's parameter order. Any provider
        // that returns null makes the presenter constructor throw before the injector runs.
        return MembersInjectors.injectMembers(this.membersInjector, new GoalAddDetailPresenter(this.viewProvider.get(), this.deviceIdProvider.get(), this.analyticsHelperProvider.get(), this.sharedPreferencesManagerProvider.get(), this.useCaseHandlerProvider.get(), this.getMappingsProvider.get(), this.getGoalProvider.get(), this.putGoalProvider.get(), this.resumeGoalProvider.get(), this.setMappingsProvider.get(), this.getActiveFavoriteMappingSetProvider.get(), this.setGoalMappingUseCaseProvider.get()));
    }

    /**
     * Static entry point with the same arguments, in the same order, as the constructor.
     */
    public static Factory<GoalAddDetailPresenter> create(MembersInjector<GoalAddDetailPresenter> membersInjector, Provider<GoalAddDetailContract.GoalAddDetailView> viewProvider, Provider<String> deviceIdProvider, Provider<AnalyticsHelper> analyticsHelperProvider, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider, Provider<UseCaseHandler> useCaseHandlerProvider, Provider<GetMappingSetUseCase> getMappingsProvider, Provider<GetGoal> getGoalProvider, Provider<PutGoal> putGoalProvider, Provider<ResumeGoalUseCase> resumeGoalProvider, Provider<SetMappingsUseCase> setMappingsProvider, Provider<GetActiveMappingSet> getActiveFavoriteMappingSetProvider, Provider<SetGoalMappingUseCase> setGoalMappingUseCaseProvider) {
        return new GoalAddDetailPresenter_Factory(membersInjector, viewProvider, deviceIdProvider, analyticsHelperProvider, sharedPreferencesManagerProvider, useCaseHandlerProvider, getMappingsProvider, getGoalProvider, putGoalProvider, resumeGoalProvider, setMappingsProvider, getActiveFavoriteMappingSetProvider, setGoalMappingUseCaseProvider);
    }
}
