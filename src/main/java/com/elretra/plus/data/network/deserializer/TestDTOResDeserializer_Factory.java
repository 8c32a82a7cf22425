package com.elretra.plus.data.network.deserializer;

import dagger.internal.Factory;

/**
 * Utility class to create new instances of {@link TestDTOResDeserializer}.
 */
public final class TestDTOResDeserializer_Factory implements Factory<TestDTOResDeserializer> {
    @Override
    public TestDTOResDeserializer get() {
        // Each call constructs a new TestDTOResDeserializer via newInstance. Nothing is retained.
        return newInstance();
    }

    /**
     * Returns the shared factory for {@link TestDTOResDeserializer}.
     *
     * @return Factory of TestDTOResDeserializer
     */
    public static TestDTOResDeserializer_Factory create() {
        // Same object on every call. The holder delays building it until this first runs.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Create a new instance of {@link TestDTOResDeserializer}.
     *
     * @return new instance of TestDTOResDeserializer
     */
    public static TestDTOResDeserializer newInstance() {
        return new TestDTOResDeserializer();
    }

    /**
     * Static holder for the single TestDTOResDeserializer_Factory instance.
     */
    private static final class InstanceHolder {
        private static final TestDTOResDeserializer_Factory INSTANCE = new TestDTOResDeserializer_Factory();
    }
}
