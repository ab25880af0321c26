/*
 * A Dagger members injector that fills the two use case fields of CountDownDayFragment. Each call
 * to injectFields takes a value from each provider and writes it into the fragment's protected
 * fields, which is why those fields are not private.
 */
package com.solrerio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountDownDayFragment_MembersInjector implements MembersInjector<CountDownDayFragment> {

    private final Provider<UseCaseHandler> useCaseHandlerProvider;
    private final Provider<GetActiveMappingSet> getActiveMappingSetProvider;

    public CountDownDayFragment_MembersInjector(Provider<UseCaseHandler> useCaseHandlerProvider,
            Provider<GetActiveMappingSet> getActiveMappingSetProvider) {
        // Java assert runs only when assertions are enabled, so these checks may not run.
        assert useCaseHandlerProvider != null;
        this.useCaseHandlerProvider = useCaseHandlerProvider;
        assert getActiveMappingSetProvider != null;
        this.getActiveMappingSetProvider = getActiveMappingSetProvider;
    }

    @Override
    public void injectMembers(CountDownDayFragment instance) {
        injectFields(instance);
    }

    public static MembersInjector<CountDownDayFragment> create(Provider<UseCaseHandler> useCaseHandlerProvider,
            Provider<GetActiveMappingSet> getActiveMappingSetProvider) {
        return new CountDownDayFragment_MembersInjector(useCaseHandlerProvider, getActiveMappingSetProvider);
    }

    public void injectFields(CountDownDayFragment instance) {
        // A null fragment is rejected before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls get again; whether that yields a new or shared object depends on
        // the provider.
        instance.useCaseHandler = useCaseHandlerProvider.get();
        instance.getActiveMappingSet = getActiveMappingSetProvider.get();
    }
}
