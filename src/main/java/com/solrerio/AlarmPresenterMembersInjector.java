/*
 * Completes an AlarmPresenter after construction by calling its initialize().
 * AlarmPresenterFactory runs it right after building the presenter. A null presenter throws
 * NullPointerException instead of being skipped.
 */
package com.solrerio;

import dagger.MembersInjector;

public final class AlarmPresenterMembersInjector implements MembersInjector<AlarmPresenter> {
    @Override
    public void injectMembers(AlarmPresenter alarmPresenter) {
        inject(alarmPresenter);
    }

    public static MembersInjector<AlarmPresenter> create() {
        return new AlarmPresenterMembersInjector();
    }

    public void inject(AlarmPresenter alarmPresenter) {
        if (alarmPresenter != null) {
            alarmPresenter.initialize();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
