package com.elretra.plus.data.network.deserializer;

import dagger.internal.Factory;

/**
 * Utility class to create new instances of {@link ReportTypeDTODeserializer}.
 */
public final class ReportTypeDTODeserializer_Factory implements Factory<ReportTypeDTODeserializer> {
    @Override
    public ReportTypeDTODeserializer get() {
        // Delegates to newInstance, so get() and direct newInstance() calls build objects the same
        // way.
        return newInstance();
    }

    /**
     * Returns the shared factory for {@link ReportTypeDTODeserializer}.
     *
     * @return Factory of ReportTypeDTODeserializer
     */
    public static ReportTypeDTODeserializer_Factory create() {
        // Returns one shared factory. The holder defers its creation until this method first runs.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Create a new instance of {@link ReportTypeDTODeserializer}.
     *
     * @return new instance of ReportTypeDTODeserializer
     */
    public static ReportTypeDTODeserializer newInstance() {
        return new ReportTypeDTODeserializer();
    }

    /**
     * Static holder for the single ReportTypeDTODeserializer_Factory instance.
     */
    private static final class InstanceHolder {
        private static final ReportTypeDTODeserializer_Factory INSTANCE = new ReportTypeDTODeserializer_Factory();
    }
}
