package com.misfit.frameworks.buttonservice;

import android.app.Application;
import android.content.ComponentName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the watch stand-in in tests: the app's binds to ButtonService are answered
 * by a running stand-in service.
 */
public final class DeviceTestHost {

    private DeviceTestHost() {
    }

    public static ButtonService bind() {
        Application application = RuntimeEnvironment.getApplication();
        ButtonService service = Robolectric.setupService(ButtonService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, ButtonService.class), service.onBind(null));
        return service;
    }
}
