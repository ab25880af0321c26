/*
 * Declares one method that fills an AlarmMainActivity's injected members.
 */
package com.solrerio;

import com.portfolio.platform.activity.alarm.main.AlarmMainActivity;

public interface AlarmMainInjector {
    void inject(AlarmMainActivity activity);
}
