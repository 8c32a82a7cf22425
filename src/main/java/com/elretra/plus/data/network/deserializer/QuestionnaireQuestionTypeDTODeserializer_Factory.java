package com.elretra.plus.data.network.deserializer;

import dagger.internal.Factory;

/**
 * Utility class to create new instances of {@link QuestionnaireQuestionTypeDTODeserializer}.
 */
public final class QuestionnaireQuestionTypeDTODeserializer_Factory implements Factory<QuestionnaireQuestionTypeDTODeserializer> {
    @Override
    public QuestionnaireQuestionTypeDTODeserializer get() {
        // A distinct QuestionnaireQuestionTypeDTODeserializer comes back on every call. Nothing
        // here shares or reuses instances.
        return newInstance();
    }

    /**
     * Returns the shared factory for {@link QuestionnaireQuestionTypeDTODeserializer}.
     *
     * @return Factory of QuestionnaireQuestionTypeDTODeserializer
     */
    public static QuestionnaireQuestionTypeDTODeserializer_Factory create() {
        // Repeated calls return one identical factory. It is created on the first call rather than
        // when this outer class loads.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Create a new instance of {@link QuestionnaireQuestionTypeDTODeserializer}.
     *
     * @return new instance of QuestionnaireQuestionTypeDTODeserializer
     */
    public static QuestionnaireQuestionTypeDTODeserializer newInstance() {
        return new QuestionnaireQuestionTypeDTODeserializer();
    }

    /**
     * Static holder for the single QuestionnaireQuestionTypeDTODeserializer_Factory instance.
     */
    private static final class InstanceHolder {
        private static final QuestionnaireQuestionTypeDTODeserializer_Factory INSTANCE = new QuestionnaireQuestionTypeDTODeserializer_Factory();
    }
}
