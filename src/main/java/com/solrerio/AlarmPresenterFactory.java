/*
 * Builds an AlarmPresenter for Dagger injection from ten dependency providers plus a members
 * injector. Each get() reads every provider once and passes the values to the AlarmPresenter
 * constructor. It then runs the members injector on the new instance and returns that same
 * instance. Nothing is cached here: every get() creates a new presenter and queries the providers
 * again. Any sharing of dependencies between presenters therefore comes only from the providers
 * themselves.
 */
package com.solrerio;

import android.content.Context;

import com.misfit.frameworks.common.enums.Gesture;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AlarmPresenterFactory implements Factory<AlarmPresenter> {
    private final Provider<AlarmBluetoothHelper> bluetoothProvider;
    private final Provider<AlarmRepository> alarmRepositoryProvider;
    private final Provider<AlarmSync> alarmSyncProvider;
    private final Provider<Gesture> gestureProvider;
    private final Provider<GetActiveMappingSet> getActiveMappingSetProvider;
    private final Provider<AlarmUseCaseHandler> useCaseHandlerProvider;
    private final Provider<String> deviceIdProvider;
    private final Provider<AlarmContract.AlarmView> viewProvider;
    private final Provider<AnalyticsHelper> analyticsHelperProvider;
    private final MembersInjector<AlarmPresenter> membersInjector;
    private final Provider<Context> contextProvider;

    public AlarmPresenterFactory(MembersInjector<AlarmPresenter> membersInjector,
                                 Provider<Context> contextProvider,
                                 Provider<AnalyticsHelper> analyticsHelperProvider, Provider<AlarmContract.AlarmView> viewProvider, Provider<String> deviceIdProvider,
                                 Provider<AlarmUseCaseHandler> useCaseHandlerProvider, Provider<GetActiveMappingSet> getActiveMappingSetProvider, Provider<AlarmSync> alarmSyncProvider, Provider<AlarmRepository> alarmRepositoryProvider, Provider<AlarmBluetoothHelper> bluetoothProvider, Provider<Gesture> gestureProvider) {
        // Each assert runs only when Java assertions are enabled. With them off, a null argument
        // is stored and the failure surfaces later as a NullPointerException inside get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert analyticsHelperProvider != null;
        this.analyticsHelperProvider = analyticsHelperProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert deviceIdProvider != null;
        this.deviceIdProvider = deviceIdProvider;
        assert useCaseHandlerProvider != null;
        this.useCaseHandlerProvider = useCaseHandlerProvider;
        assert getActiveMappingSetProvider != null;
        this.getActiveMappingSetProvider = getActiveMappingSetProvider;
        assert alarmSyncProvider != null;
        this.alarmSyncProvider = alarmSyncProvider;
        assert alarmRepositoryProvider != null;
        this.alarmRepositoryProvider = alarmRepositoryProvider;
        assert bluetoothProvider != null;
        this.bluetoothProvider = bluetoothProvider;
        assert gestureProvider != null;
        this.gestureProvider = gestureProvider;
    }

    @Override
    public AlarmPresenter get() {
        return createPresenter();
    }

    public AlarmPresenter createPresenter() {
        // Arguments follow the AlarmPresenter constructor's parameter order, which differs from
        // the field declaration order above. Injection happens after construction, so with
        // AlarmPresenterMembersInjector its initialize() call can use every constructor argument.
        return MembersInjectors.injectMembers(this.membersInjector, new AlarmPresenter(this.contextProvider.get(),
                this.analyticsHelperProvider.get(), this.viewProvider.get(), this.deviceIdProvider.get(), this.useCaseHandlerProvider.get(),
                this.getActiveMappingSetProvider.get(), this.alarmSyncProvider.get(), this.alarmRepositoryProvider.get(),
                this.bluetoothProvider.get(), this.gestureProvider.get()));
    }

    /**
     * Static entry point that passes its arguments to the constructor unchanged and in the same
     * order.
     */
    public static Factory<AlarmPresenter> create(MembersInjector<AlarmPresenter> membersInjector,
                                                 Provider<Context> contextProvider, Provider<AnalyticsHelper> analyticsHelperProvider, Provider<AlarmContract.AlarmView> viewProvider, Provider<String> deviceIdProvider, Provider<AlarmUseCaseHandler> useCaseHandlerProvider, Provider<GetActiveMappingSet> getActiveMappingSetProvider, Provider<AlarmSync> alarmSyncProvider, Provider<AlarmRepository> alarmRepositoryProvider, Provider<AlarmBluetoothHelper> bluetoothProvider, Provider<Gesture> gestureProvider) {
        return new AlarmPresenterFactory(membersInjector, contextProvider, analyticsHelperProvider, viewProvider, deviceIdProvider, useCaseHandlerProvider, getActiveMappingSetProvider, alarmSyncProvider, alarmRepositoryProvider, bluetoothProvider, gestureProvider);
    }
}
