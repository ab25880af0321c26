/*
 * Builds, once per component, a members injector for AlarmMainActivity. Its presenter provider is
 * assembled from module-backed factories for the view, the device id and the gesture, plus fixed
 * instances that share one application context and one AlarmRepository. inject then fills an
 * activity's fields from that injector.
 */
package com.solrerio;

import android.content.Context;

import com.portfolio.platform.activity.alarm.main.AlarmMainActivity;

import dagger.MembersInjector;
import dagger.internal.InstanceFactory;

/**
 * Hand-written component for the alarm screen: builds AlarmPresenter through the generated
 * factories from the module and the app's shared parts.
 */
public final class AlarmMainComponent implements AlarmMainInjector {
    private final MembersInjector<AlarmMainActivity> alarmMainMembersInjector;

    public AlarmMainComponent(Context context, AlarmModule module) {
        // The application context is used so the objects kept here hold no reference to the
        // context passed in.
        Context appContext = context.getApplicationContext();
        // The same repository instance goes to AlarmSync and to the presenter, so both work on one
        // storage object.
        AlarmRepository repository = new AlarmRepository(appContext);
        // The arguments follow the parameter order of the factory's create method. Each
        // InstanceFactory hands out the one object it wraps, so every presenter it builds shares
        // these instances.
        this.alarmMainMembersInjector = AlarmMainMembersInjector.create(AlarmPresenterFactory.create(
                AlarmPresenterMembersInjector.create(),
                InstanceFactory.create(appContext),
                InstanceFactory.create(AnalyticsHelper.getInstance(appContext)),
                AlarmViewFactory.create(module),
                AlarmDeviceIdFactory.create(module),
                InstanceFactory.create(new AlarmUseCaseHandler()),
                InstanceFactory.create(new GetActiveMappingSet()),
                InstanceFactory.create(new AlarmSync(repository)),
                InstanceFactory.create(repository),
                InstanceFactory.create(new AlarmBluetoothHelper()),
                AlarmGestureFactory.create(module)));
    }

    @Override
    public void inject(AlarmMainActivity activity) {
        alarmMainMembersInjector.injectMembers(activity);
    }
}
