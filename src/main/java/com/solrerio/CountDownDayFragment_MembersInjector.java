package com.solrerio;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of CountDownDayFragment from its two providers.
 */
public final class CountDownDayFragment_MembersInjector implements MembersInjector<CountDownDayFragment> {

    private final Provider<UseCaseHandler> mappingSetUseCasesProvider;
    private final Provider<GetActiveMappingSet> mappingSetProviderProvider;

    public CountDownDayFragment_MembersInjector(Provider<UseCaseHandler> mappingSetUseCasesProvider,
            Provider<GetActiveMappingSet> mappingSetProviderProvider) {
        // These checks run only with assertions enabled; otherwise a null provider is stored.
        assert mappingSetUseCasesProvider != null;
        this.mappingSetUseCasesProvider = mappingSetUseCasesProvider;
        assert mappingSetProviderProvider != null;
        this.mappingSetProviderProvider = mappingSetProviderProvider;
    }

    @Override
    public void injectMembers(CountDownDayFragment instance) {
        injectFields(instance);
    }

    public static MembersInjector<CountDownDayFragment> create(Provider<UseCaseHandler> mappingSetUseCasesProvider,
            Provider<GetActiveMappingSet> mappingSetProviderProvider) {
        return new CountDownDayFragment_MembersInjector(mappingSetUseCasesProvider, mappingSetProviderProvider);
    }

    /**
     * Throws on a null instance. Each call pulls fresh values from the providers.
     */
    public void injectFields(CountDownDayFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mappingSetUseCases = mappingSetUseCasesProvider.get();
        instance.mappingSetProvider = mappingSetProviderProvider.get();
    }
}
