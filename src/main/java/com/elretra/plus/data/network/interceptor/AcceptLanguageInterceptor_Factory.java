package com.elretra.plus.data.network.interceptor;

import dagger.internal.Factory;

/**
 * Utility class to create new instances of {@link AcceptLanguageInterceptor}.
 */
public final class AcceptLanguageInterceptor_Factory implements Factory<AcceptLanguageInterceptor> {
    @Override
    public AcceptLanguageInterceptor get() {
        // The interceptor takes no dependencies, so each call simply builds a new one with no
        // state shared through this factory.
        return newInstance();
    }

    /**
     * Returns the shared factory for {@link AcceptLanguageInterceptor}.
     *
     * @return Factory of AcceptLanguageInterceptor
     */
    public static AcceptLanguageInterceptor_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Create a new instance of {@link AcceptLanguageInterceptor}.
     *
     * @return new instance of AcceptLanguageInterceptor
     */
    public static AcceptLanguageInterceptor newInstance() {
        return new AcceptLanguageInterceptor();
    }

    /**
     * Static holder for the single AcceptLanguageInterceptor_Factory instance.
     */
    private static final class InstanceHolder {
        /**
         * Set once, during initialization of the holder on the first create() call. The JVM
         * ensures every thread sees this value.
         */
        private static final AcceptLanguageInterceptor_Factory INSTANCE = new AcceptLanguageInterceptor_Factory();
    }
}
