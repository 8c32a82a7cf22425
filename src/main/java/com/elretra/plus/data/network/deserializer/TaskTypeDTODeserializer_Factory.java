package com.elretra.plus.data.network.deserializer;

import dagger.internal.Factory;

/**
 * Utility class to create new instances of {@link TaskTypeDTODeserializer}.
 */
public final class TaskTypeDTODeserializer_Factory implements Factory<TaskTypeDTODeserializer> {
    @Override
    public TaskTypeDTODeserializer get() {
        // No caching: two calls give two separate TaskTypeDTODeserializer objects.
        return newInstance();
    }

    /**
     * Returns the shared factory for {@link TaskTypeDTODeserializer}.
     *
     * @return Factory of TaskTypeDTODeserializer
     */
    public static TaskTypeDTODeserializer_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Create a new instance of {@link TaskTypeDTODeserializer}.
     *
     * @return new instance of TaskTypeDTODeserializer
     */
    public static TaskTypeDTODeserializer newInstance() {
        return new TaskTypeDTODeserializer();
    }

    /**
     * Static holder for the single TaskTypeDTODeserializer_Factory instance.
     */
    private static final class InstanceHolder {
        /**
         * The JVM runs this initializer once, on first access from create(), so create() always
         * hands back this single object.
         */
        private static final TaskTypeDTODeserializer_Factory INSTANCE = new TaskTypeDTODeserializer_Factory();
    }
}
