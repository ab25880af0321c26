/*
 * Fills the alarmPresenter field of an AlarmMainActivity from a provider.
 */
package com.solrerio;

import com.portfolio.platform.activity.alarm.main.AlarmMainActivity;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AlarmMainMembersInjector implements MembersInjector<AlarmMainActivity> {
    private final Provider<AlarmPresenter> alarmPresenterProvider;

    public AlarmMainMembersInjector(Provider<AlarmPresenter> provider) {
        assert provider != null;
        this.alarmPresenterProvider = provider;
    }

    public static MembersInjector<AlarmMainActivity> create(Provider<AlarmPresenter> provider) {
        return new AlarmMainMembersInjector(provider);
    }

    @Override
    public void injectMembers(AlarmMainActivity alarmMainActivity) {
        if (alarmMainActivity != null) {
            // The provider is asked again on every call, so whether activities share a presenter
            // depends only on that provider.
            alarmMainActivity.alarmPresenter = this.alarmPresenterProvider.get();
            return;
        }
        // A null activity is rejected with an exception rather than skipped silently.
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
