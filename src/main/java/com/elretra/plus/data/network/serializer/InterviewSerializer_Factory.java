package com.elretra.plus.data.network.serializer;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Utility class to create new instances of {@link InterviewSerializer}.
 */
public final class InterviewSerializer_Factory implements Factory<InterviewSerializer> {
    private final Provider<Gson> gsonProvider;

    /**
     * Create a new factory for {@link InterviewSerializer}.
     */
    public InterviewSerializer_Factory(Provider<Gson> gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    /**
     * Returns a new instance of {@link InterviewSerializer}.
     */
    @Override
    public InterviewSerializer get() {
        // The provider is asked on every call and never cached here, so each serializer gets the
        // Gson supplied at that time.
        return newInstance(gsonProvider.get());
    }

    /**
     * Create a new factory for {@link InterviewSerializer}.
     *
     * @return Factory of InterviewSerializer
     */
    public static InterviewSerializer_Factory create(Provider<Gson> gsonProvider) {
        // Not shared: a new factory wraps each provider passed in.
        return new InterviewSerializer_Factory(gsonProvider);
    }

    /**
     * Create a new instance of {@link InterviewSerializer}.
     *
     * @return new instance of InterviewSerializer
     */
    public static InterviewSerializer newInstance(Gson gson) {
        return new InterviewSerializer(gson);
    }
}
