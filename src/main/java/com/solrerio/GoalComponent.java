/*
 * Both builders get the goals repository from AppDataManager, wrap it once in an InstanceFactory
 * for the generated use-case factories, and call get() on the presenter's generated factory. The
 * other use cases are created new on every call, while UseCaseHandler is the shared singleton.
 * injectMembers builds the edit presenter directly and hands it to the activity's generated
 * injector.
 */
package com.solrerio;

import android.content.Context;

import com.portfolio.platform.activity.goal.edit.GoalEditActivity;
import com.portfolio.platform.data.source.GoalsRepository;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;

/**
 * Hand-written component of the goal screens: builds their presenters through the generated
 * factories and injectors, with the goals store of the app's database and the shared use-case
 * handler.
 */
public class GoalComponent implements GoalEditActivityInjector {

    /**
     * The add-goal detail presenter of the module's view, name and device, attached to the view.
     */
    public static GoalAddDetailPresenter buildGoalAddDetailPresenter(Context context, GoalAddDetailPresenterModule module) {
        // A single repository instance feeds both the factory-made use cases and those created
        // directly, so they all work against the same store.
        GoalsRepository repository = AppDataManager.getInstance().getGoalTrackingProvider();
        // The provider form of the repository, needed by generated factories such as
        // GetGoal_Factory and ResumeGoalUseCaseFactory.
        Factory<GoalsRepository> repositoryProvider = InstanceFactory.create(repository);
        // The arguments must follow the generated factory's parameter order exactly. The view and
        // device id come from the module's provider factories, and the noOp injectors mean the
        // factory-made use cases get no member injection.
        return GoalAddDetailPresenter_Factory.create(GoalAddDetailPresenter_MembersInjector.create(),
                GoalAddDetailPresenterModule_ProvideViewFactory.create(module),
                GoalAddDetailPresenterModule_ProvideDeviceIdFactory.create(module),
                InstanceFactory.create(AnalyticsHelper.getInstance(context)),
                InstanceFactory.create(new SharedPreferencesManager()),
                InstanceFactory.create(UseCaseHandler.getInstance()),
                InstanceFactory.create(new GetMappingSetUseCase()),
                GetGoal_Factory.create(MembersInjectors.<GetGoal>noOp(), repositoryProvider),
                InstanceFactory.create(new PutGoal(repository)),
                ResumeGoalUseCaseFactory.create(MembersInjectors.<ResumeGoalUseCase>noOp(), repositoryProvider),
                InstanceFactory.create(new SetMappingsUseCase()),
                InstanceFactory.create(new GetActiveMappingSet()),
                InstanceFactory.create(new SetGoalMappingUseCase())).get();
    }

    /**
     * The presenter of a past goal's detail, attached to the view.
     */
    public static GoalTrackingPresenter buildGoalTrackingPresenter(GoalTrackingContract.View view, long goalId, String deviceId) {
        // Fetches the repository again, so each built presenter uses whatever store AppDataManager
        // returns at that moment.
        GoalsRepository repository = AppDataManager.getInstance().getGoalTrackingProvider();
        Factory<GoalsRepository> repositoryProvider = InstanceFactory.create(repository);
        // The view, goal id and device id are wrapped in InstanceFactory, so the presenter
        // receives exactly the values passed in. The argument order must match the generated
        // factory's parameters.
        return GoalTrackingPresenterFactory.create(GoalTrackingPresenterMembersInjector.create(),
                InstanceFactory.create(view),
                InstanceFactory.create(goalId),
                InstanceFactory.create(deviceId),
                InstanceFactory.create(UseCaseHandler.getInstance()),
                ResumeGoalUseCaseFactory.create(MembersInjectors.<ResumeGoalUseCase>noOp(), repositoryProvider),
                DeleteGoalUseCaseFactory.create(MembersInjectors.<DeleteGoalUseCase>noOp(), repositoryProvider),
                InstanceFactory.create(new LoadGoalUseCase(repository)),
                InstanceFactory.create(new GetMappingSetUseCase()),
                InstanceFactory.create(new SetMappingsUseCase()),
                InstanceFactory.create(new GetActiveMappingSet()),
                InstanceFactory.create(new SetGoalMappingUseCase()),
                InstanceFactory.create(new GetGoalTrackingUseCase(repository)),
                InstanceFactory.create(new UpdateGoalUseCase(repository))).get();
    }

    /**
     * Gives the edit screen a presenter for the goal of its "GOAL_ID" extra.
     */
    @Override
    public void injectMembers(GoalEditActivity goalEditActivity) {
        // A missing GOAL_ID extra gives -1, which is passed to the presenter as is.
        GoalEditPresenter presenter = new GoalEditPresenter(goalEditActivity, goalEditActivity.getIntent().getLongExtra("GOAL_ID", -1),
                AppDataManager.getInstance().getGoalTrackingProvider());
        // Wrapping the presenter in an InstanceFactory makes the generated injector give the
        // activity this very object.
        GoalEditActivityMembersInjector.create(InstanceFactory.create(presenter)).injectMembers(goalEditActivity);
    }
}
