package com.elretra.plus.data.network.serializer;

import dagger.internal.Factory;

/**
 * Utility class to create new instances of {@link FoodRecorderDayDTOFoodsSerializer}.
 */
public final class FoodRecorderDayDTOFoodsSerializer_Factory implements Factory<FoodRecorderDayDTOFoodsSerializer> {
    @Override
    public FoodRecorderDayDTOFoodsSerializer get() {
        // Produces a new serializer each time. No dependency is needed, so the factory holds no
        // fields.
        return newInstance();
    }

    /**
     * Returns the shared factory for {@link FoodRecorderDayDTOFoodsSerializer}.
     *
     * @return Factory of FoodRecorderDayDTOFoodsSerializer
     */
    public static FoodRecorderDayDTOFoodsSerializer_Factory create() {
        // One factory serves all callers. It is created on the first call, not when this class
        // loads.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Create a new instance of {@link FoodRecorderDayDTOFoodsSerializer}.
     *
     * @return new instance of FoodRecorderDayDTOFoodsSerializer
     */
    public static FoodRecorderDayDTOFoodsSerializer newInstance() {
        return new FoodRecorderDayDTOFoodsSerializer();
    }

    /**
     * Static holder for the single FoodRecorderDayDTOFoodsSerializer_Factory instance.
     */
    private static final class InstanceHolder {
        private static final FoodRecorderDayDTOFoodsSerializer_Factory INSTANCE = new FoodRecorderDayDTOFoodsSerializer_Factory();
    }
}
