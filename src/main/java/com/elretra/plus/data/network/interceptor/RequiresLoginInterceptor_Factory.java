package com.elretra.plus.data.network.interceptor;

import com.elretra.plus.data.preferences.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Utility class to create new instances of {@link RequiresLoginInterceptor}.
 */
public final class RequiresLoginInterceptor_Factory implements Factory<RequiresLoginInterceptor> {
    private final Provider<Preferences> preferencesProvider;

    /**
     * Create a new factory for {@link RequiresLoginInterceptor}.
     */
    public RequiresLoginInterceptor_Factory(Provider<Preferences> preferencesProvider) {
        // Only the provider is kept. No Preferences is requested until get() runs.
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Returns a new instance of {@link RequiresLoginInterceptor}.
     */
    @Override
    public RequiresLoginInterceptor get() {
        // The provider is queried on every call, so each interceptor receives whatever Preferences
        // the provider returns at that moment.
        return newInstance(preferencesProvider.get());
    }

    /**
     * Create a new factory for {@link RequiresLoginInterceptor}.
     *
     * @return Factory of RequiresLoginInterceptor
     */
    public static RequiresLoginInterceptor_Factory create(Provider<Preferences> preferencesProvider) {
        // Unlike the no-argument factories, this returns a new factory on each call, tied to the
        // provider passed in.
        return new RequiresLoginInterceptor_Factory(preferencesProvider);
    }

    /**
     * Create a new instance of {@link RequiresLoginInterceptor}.
     *
     * @return new instance of RequiresLoginInterceptor
     */
    public static RequiresLoginInterceptor newInstance(Preferences preferences) {
        return new RequiresLoginInterceptor(preferences);
    }
}
