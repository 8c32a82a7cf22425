package com.elretra.plus.data.network.deserializer;

import dagger.internal.Factory;

/**
 * Utility class to create new instances of {@link TaskDetailsDTOResDeserializer}.
 */
public final class TaskDetailsDTOResDeserializer_Factory implements Factory<TaskDetailsDTOResDeserializer> {
    @Override
    public TaskDetailsDTOResDeserializer get() {
        // Returns a new deserializer per call. Any reuse has to come from whoever holds this
        // factory.
        return newInstance();
    }

    /**
     * Returns the shared factory for {@link TaskDetailsDTOResDeserializer}.
     *
     * @return Factory of TaskDetailsDTOResDeserializer
     */
    public static TaskDetailsDTOResDeserializer_Factory create() {
        // Every call returns the same factory, built lazily through the holder.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Create a new instance of {@link TaskDetailsDTOResDeserializer}.
     *
     * @return new instance of TaskDetailsDTOResDeserializer
     */
    public static TaskDetailsDTOResDeserializer newInstance() {
        return new TaskDetailsDTOResDeserializer();
    }

    /**
     * Static holder for the single TaskDetailsDTOResDeserializer_Factory instance.
     */
    private static final class InstanceHolder {
        private static final TaskDetailsDTOResDeserializer_Factory INSTANCE = new TaskDetailsDTOResDeserializer_Factory();
    }
}
