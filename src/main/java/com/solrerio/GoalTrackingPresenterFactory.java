/*
 * Dagger provider that builds a new GoalTrackingPresenter on every get(). It holds one Provider
 * for each constructor dependency, including the view, the goal id and the device id, and takes a
 * fresh value from each when it builds. After construction it runs the members injector on the new
 * instance. With GoalTrackingPresenterMembersInjector that step calls attachView, so the view is
 * handed the presenter only after the constructor's null checks have passed. The static create
 * method and the public constructor take the same arguments in the same order.
 */
package com.solrerio;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GoalTrackingPresenterFactory implements Factory<GoalTrackingPresenter> {
    private final MembersInjector<GoalTrackingPresenter> membersInjector;
    private final Provider<String> deviceIdProvider;
    /**
     * Boxed because Provider needs an object type; the value is unboxed when the presenter is
     * built.
     */
    private final Provider<Long> goalIdProvider;
    private final Provider<GetActiveMappingSet> getActiveMappingSetUseCaseProvider;
    private final Provider<GetGoalTrackingUseCase> getGoalTrackingUseCaseProvider;
    private final Provider<GetMappingSetUseCase> getMappingSetUseCaseProvider;
    private final Provider<DeleteGoalUseCase> deleteGoalUseCaseProvider;
    private final Provider<LoadGoalUseCase> loadGoalUseCaseProvider;
    private final Provider<GoalTrackingContract.View> viewProvider;
    private final Provider<ResumeGoalUseCase> resumeGoalUseCaseProvider;
    private final Provider<SetGoalMappingUseCase> setGoalMappingUseCaseProvider;
    private final Provider<SetMappingsUseCase> setMappingsUseCaseProvider;
    private final Provider<UpdateGoalUseCase> updateGoalUseCaseProvider;
    /**
     * The same handler provider supplies the UseCaseHandler that runs every use case in the
     * presenter.
     */
    private final Provider<UseCaseHandler> useCaseHandlerProvider;

    /**
     * The parameters follow the presenter constructor's order, not the field declaration order
     * above, so keep the two in step when adding a dependency.
     */
    public GoalTrackingPresenterFactory(MembersInjector<GoalTrackingPresenter> membersInjector, Provider<GoalTrackingContract.View> viewProvider, Provider<Long> goalIdProvider, Provider<String> deviceIdProvider, Provider<UseCaseHandler> useCaseHandlerProvider, Provider<ResumeGoalUseCase> resumeGoalUseCaseProvider, Provider<DeleteGoalUseCase> deleteGoalUseCaseProvider, Provider<LoadGoalUseCase> loadGoalUseCaseProvider, Provider<GetMappingSetUseCase> getMappingSetUseCaseProvider, Provider<SetMappingsUseCase> setMappingsUseCaseProvider, Provider<GetActiveMappingSet> getActiveMappingSetUseCaseProvider, Provider<SetGoalMappingUseCase> setGoalMappingUseCaseProvider, Provider<GetGoalTrackingUseCase> getGoalTrackingUseCaseProvider, Provider<UpdateGoalUseCase> updateGoalUseCaseProvider) {
        // The asserts only run when JVM assertions are enabled; without them a null provider is
        // stored and only fails once get() calls it.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert goalIdProvider != null;
        this.goalIdProvider = goalIdProvider;
        assert deviceIdProvider != null;
        this.deviceIdProvider = deviceIdProvider;
        assert useCaseHandlerProvider != null;
        this.useCaseHandlerProvider = useCaseHandlerProvider;
        assert resumeGoalUseCaseProvider != null;
        this.resumeGoalUseCaseProvider = resumeGoalUseCaseProvider;
        assert deleteGoalUseCaseProvider != null;
        this.deleteGoalUseCaseProvider = deleteGoalUseCaseProvider;
        assert loadGoalUseCaseProvider != null;
        this.loadGoalUseCaseProvider = loadGoalUseCaseProvider;
        assert getMappingSetUseCaseProvider != null;
        this.getMappingSetUseCaseProvider = getMappingSetUseCaseProvider;
        assert setMappingsUseCaseProvider != null;
        this.setMappingsUseCaseProvider = setMappingsUseCaseProvider;
        assert getActiveMappingSetUseCaseProvider != null;
        this.getActiveMappingSetUseCaseProvider = getActiveMappingSetUseCaseProvider;
        assert setGoalMappingUseCaseProvider != null;
        this.setGoalMappingUseCaseProvider = setGoalMappingUseCaseProvider;
        assert getGoalTrackingUseCaseProvider != null;
        this.getGoalTrackingUseCaseProvider = getGoalTrackingUseCaseProvider;
        assert updateGoalUseCaseProvider != null;
        this.updateGoalUseCaseProvider = updateGoalUseCaseProvider;
    }

    @Override
    public GoalTrackingPresenter get() {
        // No caching is done here: every get() builds a new presenter with freshly provided
        // dependencies.
        return newGoalTrackingPresenter();
    }

    /**
     * Only forwards its arguments to the constructor in the same order; it adds no checks of its
     * own.
     */
    public static Factory<GoalTrackingPresenter> create(MembersInjector<GoalTrackingPresenter> membersInjector, Provider<GoalTrackingContract.View> viewProvider, Provider<Long> goalIdProvider, Provider<String> deviceIdProvider, Provider<UseCaseHandler> useCaseHandlerProvider, Provider<ResumeGoalUseCase> resumeGoalUseCaseProvider, Provider<DeleteGoalUseCase> deleteGoalUseCaseProvider, Provider<LoadGoalUseCase> loadGoalUseCaseProvider, Provider<GetMappingSetUseCase> getMappingSetUseCaseProvider, Provider<SetMappingsUseCase> setMappingsUseCaseProvider, Provider<GetActiveMappingSet> getActiveMappingSetUseCaseProvider, Provider<SetGoalMappingUseCase> setGoalMappingUseCaseProvider, Provider<GetGoalTrackingUseCase> getGoalTrackingUseCaseProvider, Provider<UpdateGoalUseCase> updateGoalUseCaseProvider) {
        return new GoalTrackingPresenterFactory(membersInjector, viewProvider, goalIdProvider, deviceIdProvider, useCaseHandlerProvider, resumeGoalUseCaseProvider, deleteGoalUseCaseProvider, loadGoalUseCaseProvider, getMappingSetUseCaseProvider, setMappingsUseCaseProvider, getActiveMappingSetUseCaseProvider, setGoalMappingUseCaseProvider, getGoalTrackingUseCaseProvider, updateGoalUseCaseProvider);
    }

    public GoalTrackingPresenter newGoalTrackingPresenter() {
        // A null from goalIdProvider makes longValue() throw before the presenter exists. Null
        // from any other provider is rejected by the presenter constructor's checkNotNull. The
        // members injector runs only after construction has succeeded.
        return MembersInjectors.injectMembers(this.membersInjector, new GoalTrackingPresenter(this.viewProvider.get(), this.goalIdProvider.get().longValue(), this.deviceIdProvider.get(), this.useCaseHandlerProvider.get(), this.resumeGoalUseCaseProvider.get(), this.deleteGoalUseCaseProvider.get(), this.loadGoalUseCaseProvider.get(), this.getMappingSetUseCaseProvider.get(), this.setMappingsUseCaseProvider.get(), this.getActiveMappingSetUseCaseProvider.get(), this.setGoalMappingUseCaseProvider.get(), this.getGoalTrackingUseCaseProvider.get(), this.updateGoalUseCaseProvider.get()));
    }
}
