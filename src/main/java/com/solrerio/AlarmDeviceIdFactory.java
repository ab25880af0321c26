/*
 * Supplies AlarmModule's device id to Dagger injection. get() delegates to provideDeviceId, which
 * throws a NullPointerException with the given message when the module holds null.
 */
package com.solrerio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmDeviceIdFactory implements Factory<String> {
    private final AlarmModule module;

    public AlarmDeviceIdFactory(AlarmModule alarmModule) {
        assert alarmModule != null;
        this.module = alarmModule;
    }

    @Override
    public String get() {
        return provideDeviceId();
    }

    public String provideDeviceId() {
        return Preconditions.checkNotNull(this.module.getDeviceId(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(AlarmModule alarmModule) {
        return new AlarmDeviceIdFactory(alarmModule);
    }
}
