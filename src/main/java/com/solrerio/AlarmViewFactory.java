package com.solrerio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmViewFactory implements Factory<AlarmContract.View2> {
    private final AlarmModule module;

    public AlarmViewFactory(AlarmModule alarmModule) {
        assert alarmModule != null;
        this.module = alarmModule;
    }

    @Override
    public AlarmContract.View2 get() {
        return provideView();
    }

    public AlarmContract.View2 provideView() {
        // A null view from the module throws here, at get(), with this message. It does not throw
        // when the module is built.
        return Preconditions.checkNotNull(this.module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AlarmContract.View2> create(AlarmModule alarmModule) {
        return new AlarmViewFactory(alarmModule);
    }
}
