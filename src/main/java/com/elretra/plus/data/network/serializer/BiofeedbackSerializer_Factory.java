package com.elretra.plus.data.network.serializer;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Utility class to create new instances of {@link BiofeedbackSerializer}.
 */
public final class BiofeedbackSerializer_Factory implements Factory<BiofeedbackSerializer> {
    private final Provider<Gson> gsonProvider;

    /**
     * Create a new factory for {@link BiofeedbackSerializer}.
     */
    public BiofeedbackSerializer_Factory(Provider<Gson> gsonProvider) {
        // Storing the provider defers the Gson lookup until get() is called.
        this.gsonProvider = gsonProvider;
    }

    /**
     * Returns a new instance of {@link BiofeedbackSerializer}.
     */
    @Override
    public BiofeedbackSerializer get() {
        // Builds a new BiofeedbackSerializer per call, each with the Gson the provider returns at
        // that time.
        return newInstance(gsonProvider.get());
    }

    /**
     * Create a new factory for {@link BiofeedbackSerializer}.
     *
     * @return Factory of BiofeedbackSerializer
     */
    public static BiofeedbackSerializer_Factory create(Provider<Gson> gsonProvider) {
        // Each call makes a new factory around the given provider. There is no shared instance
        // here.
        return new BiofeedbackSerializer_Factory(gsonProvider);
    }

    /**
     * Create a new instance of {@link BiofeedbackSerializer}.
     *
     * @return new instance of BiofeedbackSerializer
     */
    public static BiofeedbackSerializer newInstance(Gson gson) {
        return new BiofeedbackSerializer(gson);
    }
}
