/*
 * Holds the view, device id and gesture passed to its constructor and hands them to this package's
 * factories through package-private getters. It accepts nulls, but those factories reject null
 * values.
 */
package com.solrerio;

import com.misfit.frameworks.common.enums.Gesture;

public class AlarmModule {
    private final String mDeviceId;
    private final Gesture mGesture;
    private final AlarmContract.AlarmView view;

    public AlarmModule(AlarmContract.AlarmView view, String deviceId, Gesture gesture) {
        this.view = view;
        this.mDeviceId = deviceId;
        this.mGesture = gesture;
    }

    AlarmContract.AlarmView getView() {
        return this.view;
    }

    String getDeviceId() {
        return this.mDeviceId;
    }

    Gesture getGesture() {
        return this.mGesture;
    }
}
