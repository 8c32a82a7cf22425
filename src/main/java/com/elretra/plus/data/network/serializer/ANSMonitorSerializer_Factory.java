package com.elretra.plus.data.network.serializer;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Utility class to create new instances of {@link ANSMonitorSerializer}.
 */
public final class ANSMonitorSerializer_Factory implements Factory<ANSMonitorSerializer> {
    private final Provider<Gson> gsonProvider;

    /**
     * Create a new factory for {@link ANSMonitorSerializer}.
     */
    public ANSMonitorSerializer_Factory(Provider<Gson> gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    /**
     * Returns a new instance of {@link ANSMonitorSerializer}.
     */
    @Override
    public ANSMonitorSerializer get() {
        // Calls the provider every time. Whether serializers share one Gson depends on how that
        // provider is bound.
        return newInstance(gsonProvider.get());
    }

    /**
     * Create a new factory for {@link ANSMonitorSerializer}.
     *
     * @return Factory of ANSMonitorSerializer
     */
    public static ANSMonitorSerializer_Factory create(Provider<Gson> gsonProvider) {
        return new ANSMonitorSerializer_Factory(gsonProvider);
    }

    /**
     * Create a new instance of {@link ANSMonitorSerializer}.
     *
     * @return new instance of ANSMonitorSerializer
     */
    public static ANSMonitorSerializer newInstance(Gson gson) {
        // Callers that already hold a Gson can bypass the provider entirely.
        return new ANSMonitorSerializer(gson);
    }
}
