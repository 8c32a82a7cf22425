package com.elretra.plus.data.network.deserializer;

import dagger.internal.Factory;

/**
 * Utility class to create new instances of {@link CircadianStatusDTODeserializer}.
 */
public final class CircadianStatusDTODeserializer_Factory implements Factory<CircadianStatusDTODeserializer> {
    @Override
    public CircadianStatusDTODeserializer get() {
        return newInstance();
    }

    /**
     * Returns the shared factory for {@link CircadianStatusDTODeserializer}.
     *
     * @return Factory of CircadianStatusDTODeserializer
     */
    public static CircadianStatusDTODeserializer_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Create a new instance of {@link CircadianStatusDTODeserializer}.
     *
     * @return new instance of CircadianStatusDTODeserializer
     */
    public static CircadianStatusDTODeserializer newInstance() {
        return new CircadianStatusDTODeserializer();
    }

    /**
     * Static holder for the single CircadianStatusDTODeserializer_Factory instance.
     */
    private static final class InstanceHolder {
        /**
         * Built lazily the first time create() loads this holder. The JVM initializes a class only
         * once, so no locking is needed.
         */
        private static final CircadianStatusDTODeserializer_Factory INSTANCE = new CircadianStatusDTODeserializer_Factory();
    }
}
