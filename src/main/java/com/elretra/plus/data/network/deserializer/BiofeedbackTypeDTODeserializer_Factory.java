package com.elretra.plus.data.network.deserializer;

import dagger.internal.Factory;

/**
 * Utility class to create new instances of {@link BiofeedbackTypeDTODeserializer}.
 */
public final class BiofeedbackTypeDTODeserializer_Factory implements Factory<BiofeedbackTypeDTODeserializer> {
    /**
     * Each call constructs a new deserializer. The factory holds no state and keeps no reference
     * to what it returns.
     */
    @Override
    public BiofeedbackTypeDTODeserializer get() {
        return newInstance();
    }

    /**
     * Returns the shared factory for {@link BiofeedbackTypeDTODeserializer}.
     *
     * @return Factory of BiofeedbackTypeDTODeserializer
     */
    public static BiofeedbackTypeDTODeserializer_Factory create() {
        // Always the same factory object. It has no fields, so one copy can serve every caller.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Create a new instance of {@link BiofeedbackTypeDTODeserializer}.
     *
     * @return new instance of BiofeedbackTypeDTODeserializer
     */
    public static BiofeedbackTypeDTODeserializer newInstance() {
        return new BiofeedbackTypeDTODeserializer();
    }

    /**
     * Static holder for the single BiofeedbackTypeDTODeserializer_Factory instance.
     */
    private static final class InstanceHolder {
        /**
         * Built once, on the first create() call. JVM class initialization makes it visible to
         * every thread without locking.
         */
        private static final BiofeedbackTypeDTODeserializer_Factory INSTANCE = new BiofeedbackTypeDTODeserializer_Factory();
    }
}
