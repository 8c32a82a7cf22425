package com.elretra.plus.data.network.deserializer;

import dagger.internal.Factory;

/**
 * Utility class to create new instances of {@link TaskDetailsDTOReqDeserializer}.
 */
public final class TaskDetailsDTOReqDeserializer_Factory implements Factory<TaskDetailsDTOReqDeserializer> {
    @Override
    public TaskDetailsDTOReqDeserializer get() {
        // Never reuses an object: each call yields a new TaskDetailsDTOReqDeserializer.
        return newInstance();
    }

    /**
     * Returns the shared factory for {@link TaskDetailsDTOReqDeserializer}.
     *
     * @return Factory of TaskDetailsDTOReqDeserializer
     */
    public static TaskDetailsDTOReqDeserializer_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Create a new instance of {@link TaskDetailsDTOReqDeserializer}.
     *
     * @return new instance of TaskDetailsDTOReqDeserializer
     */
    public static TaskDetailsDTOReqDeserializer newInstance() {
        return new TaskDetailsDTOReqDeserializer();
    }

    /**
     * Static holder for the single TaskDetailsDTOReqDeserializer_Factory instance.
     */
    private static final class InstanceHolder {
        /**
         * Initialized once by the JVM when the holder is first accessed, which only create() does.
         * Concurrent first calls still share this instance.
         */
        private static final TaskDetailsDTOReqDeserializer_Factory INSTANCE = new TaskDetailsDTOReqDeserializer_Factory();
    }
}
