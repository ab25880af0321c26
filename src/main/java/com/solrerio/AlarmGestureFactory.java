/*
 * Supplies AlarmModule's gesture to Dagger injection. get() delegates to provideGesture, which
 * throws a NullPointerException with the given message if the module was built with a null
 * gesture.
 */
package com.solrerio;

import com.misfit.frameworks.common.enums.Gesture;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmGestureFactory implements Factory<Gesture> {
    private final AlarmModule module;

    public AlarmGestureFactory(AlarmModule alarmModule) {
        assert alarmModule != null;
        this.module = alarmModule;
    }

    @Override
    public Gesture get() {
        return provideGesture();
    }

    public Gesture provideGesture() {
        return Preconditions.checkNotNull(this.module.getGesture(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Gesture> create(AlarmModule alarmModule) {
        return new AlarmGestureFactory(alarmModule);
    }
}
