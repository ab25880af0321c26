package com.solrerio;

import dagger.internal.InstanceFactory;

/**
 * The app's hand-written component (PortfolioApp.getAppComponent()): fills the injected fields
 * of the screens that ask for it.
 */
public class AppComponent {

    public void inject(CountDownDayFragment fragment) {
        CountDownDayFragment_MembersInjector.create(InstanceFactory.create(UseCaseHandler.getInstance()),
                InstanceFactory.create(new GetActiveMappingSet())).injectMembers(fragment);
    }
}
