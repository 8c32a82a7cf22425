package com.elretra.plus.data.network.serializer;

import dagger.internal.Factory;

/**
 * Utility class to create new instances of {@link TaskDetailsDTOReqSerializer}.
 */
public final class TaskDetailsDTOReqSerializer_Factory implements Factory<TaskDetailsDTOReqSerializer> {
    @Override
    public TaskDetailsDTOReqSerializer get() {
        // Each call returns a new TaskDetailsDTOReqSerializer. The factory keeps no reference to
        // it.
        return newInstance();
    }

    /**
     * Returns the shared factory for {@link TaskDetailsDTOReqSerializer}.
     *
     * @return Factory of TaskDetailsDTOReqSerializer
     */
    public static TaskDetailsDTOReqSerializer_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Create a new instance of {@link TaskDetailsDTOReqSerializer}.
     *
     * @return new instance of TaskDetailsDTOReqSerializer
     */
    public static TaskDetailsDTOReqSerializer newInstance() {
        return new TaskDetailsDTOReqSerializer();
    }

    /**
     * Static holder for the single TaskDetailsDTOReqSerializer_Factory instance.
     */
    private static final class InstanceHolder {
        /**
         * Created once, on first access through create(). Class initialization lets concurrent
         * callers all see this one object without locking.
         */
        private static final TaskDetailsDTOReqSerializer_Factory INSTANCE = new TaskDetailsDTOReqSerializer_Factory();
    }
}
