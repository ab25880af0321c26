/*
 * Supplies AlarmModule's view to Dagger injection. get() delegates to provideView, which throws a
 * NullPointerException with the given message when the module was built with a null view.
 */
package com.solrerio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmViewFactory implements Factory<AlarmContract.AlarmView> {
    private final AlarmModule module;

    public AlarmViewFactory(AlarmModule alarmModule) {
        assert alarmModule != null;
        this.module = alarmModule;
    }

    @Override
    public AlarmContract.AlarmView get() {
        return provideView();
    }

    public AlarmContract.AlarmView provideView() {
        return Preconditions.checkNotNull(this.module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AlarmContract.AlarmView> create(AlarmModule alarmModule) {
        return new AlarmViewFactory(alarmModule);
    }
}
