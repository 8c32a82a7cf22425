/*
 * Supplies the Gson used for network calls. It collects eleven serializer and deserializer objects
 * from their providers and hands them to ModuleApplication.provideElreTraPlusNetworkGson, which
 * builds the Gson from them. get() asks each provider once per call and then goes through the
 * static provide method, which rejects a null result. create() only wraps the constructor. The
 * static provide method can also build a Gson directly from ready-made instances, with no
 * providers involved.
 */
package com.elretra.plus.di;

import com.elretra.plus.data.network.deserializer.BiofeedbackTypeDTODeserializer;
import com.elretra.plus.data.network.deserializer.CircadianStatusDTODeserializer;
import com.elretra.plus.data.network.deserializer.QuestionnaireQuestionTypeDTODeserializer;
import com.elretra.plus.data.network.deserializer.ReportTypeDTODeserializer;
import com.elretra.plus.data.network.deserializer.TaskDetailsDTOResDeserializer;
import com.elretra.plus.data.network.deserializer.TaskTypeDTODeserializer;
import com.elretra.plus.data.network.deserializer.TestDTOResDeserializer;
import com.elretra.plus.data.network.serializer.ANSMonitorSerializer;
import com.elretra.plus.data.network.serializer.BiofeedbackSerializer;
import com.elretra.plus.data.network.serializer.FoodRecorderDayDTOFoodsSerializer;
import com.elretra.plus.data.network.serializer.InterviewSerializer;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for {@link ModuleApplication#provideElreTraPlusNetworkGson}. Scoping, if any, is applied by the component,
 * not here: every get() calls the module method again.
 */
public final class ModuleApplication_ProvideElreTraPlusNetworkGsonFactory implements Factory<Gson> {
  /**
   * The factory keeps the eleven providers rather than their values, so each get() asks them again
   * and the factory holds no serializer object between calls.
   */
  private final Provider<TaskTypeDTODeserializer> taskTypeDTODeserializerProvider;

  private final Provider<BiofeedbackTypeDTODeserializer> biofeedbackTypeDTODeserializerProvider;

  private final Provider<TaskDetailsDTOResDeserializer> taskDetailsDTOResDeserializerProvider;

  private final Provider<QuestionnaireQuestionTypeDTODeserializer> questionTypeDTODeserializerProvider;

  /**
   * ANSMonitorSerializer, BiofeedbackSerializer and InterviewSerializer each take a Gson in their
   * constructor, so fetching them here also resolves that Gson.
   */
  private final Provider<ANSMonitorSerializer> ansMonitorSerializerProvider;

  private final Provider<BiofeedbackSerializer> biofeedbackSerializerProvider;

  private final Provider<InterviewSerializer> interviewSerializerProvider;

  private final Provider<TestDTOResDeserializer> testDTOResDeserializerProvider;

  /**
   * FoodRecorderDayDTOFoodsSerializer carries no Gson of its own; it serializes through the
   * context of whichever Gson invokes it.
   */
  private final Provider<FoodRecorderDayDTOFoodsSerializer> foodRecorderDayDTOFoodsSerializerProvider;

  private final Provider<ReportTypeDTODeserializer> reportTypeDTODeserializerProvider;

  private final Provider<CircadianStatusDTODeserializer> circadianStatusDTODeserializerProvider;

  /**
   * Only stores the providers; none is called here, so building the factory creates no serializer
   * and does no work until get().
   */
  public ModuleApplication_ProvideElreTraPlusNetworkGsonFactory(Provider<TaskTypeDTODeserializer> taskTypeDTODeserializerProvider,
      Provider<BiofeedbackTypeDTODeserializer> biofeedbackTypeDTODeserializerProvider,
      Provider<TaskDetailsDTOResDeserializer> taskDetailsDTOResDeserializerProvider,
      Provider<QuestionnaireQuestionTypeDTODeserializer> questionTypeDTODeserializerProvider,
      Provider<ANSMonitorSerializer> ansMonitorSerializerProvider,
      Provider<BiofeedbackSerializer> biofeedbackSerializerProvider,
      Provider<InterviewSerializer> interviewSerializerProvider,
      Provider<TestDTOResDeserializer> testDTOResDeserializerProvider,
      Provider<FoodRecorderDayDTOFoodsSerializer> foodRecorderDayDTOFoodsSerializerProvider,
      Provider<ReportTypeDTODeserializer> reportTypeDTODeserializerProvider,
      Provider<CircadianStatusDTODeserializer> circadianStatusDTODeserializerProvider) {
    this.taskTypeDTODeserializerProvider = taskTypeDTODeserializerProvider;
    this.biofeedbackTypeDTODeserializerProvider = biofeedbackTypeDTODeserializerProvider;
    this.taskDetailsDTOResDeserializerProvider = taskDetailsDTOResDeserializerProvider;
    this.questionTypeDTODeserializerProvider = questionTypeDTODeserializerProvider;
    this.ansMonitorSerializerProvider = ansMonitorSerializerProvider;
    this.biofeedbackSerializerProvider = biofeedbackSerializerProvider;
    this.interviewSerializerProvider = interviewSerializerProvider;
    this.testDTOResDeserializerProvider = testDTOResDeserializerProvider;
    this.foodRecorderDayDTOFoodsSerializerProvider = foodRecorderDayDTOFoodsSerializerProvider;
    this.reportTypeDTODeserializerProvider = reportTypeDTODeserializerProvider;
    this.circadianStatusDTODeserializerProvider = circadianStatusDTODeserializerProvider;
  }

  @Override
  public Gson get() {
    // Java evaluates these arguments left to right, so the providers are asked in parameter order,
    // task type first and circadian status last; if one throws, the later ones are never called
    // and no Gson is built. Every parameter has a distinct type, so a swapped pair would not
    // compile.
    return provideElreTraPlusNetworkGson(taskTypeDTODeserializerProvider.get(), biofeedbackTypeDTODeserializerProvider.get(), taskDetailsDTOResDeserializerProvider.get(), questionTypeDTODeserializerProvider.get(), ansMonitorSerializerProvider.get(), biofeedbackSerializerProvider.get(), interviewSerializerProvider.get(), testDTOResDeserializerProvider.get(), foodRecorderDayDTOFoodsSerializerProvider.get(), reportTypeDTODeserializerProvider.get(), circadianStatusDTODeserializerProvider.get());
  }

  /**
   * Checks nothing and caches nothing, so two factories made from the same providers work
   * independently of each other.
   */
  public static ModuleApplication_ProvideElreTraPlusNetworkGsonFactory create(Provider<TaskTypeDTODeserializer> taskTypeDTODeserializerProvider,
      Provider<BiofeedbackTypeDTODeserializer> biofeedbackTypeDTODeserializerProvider,
      Provider<TaskDetailsDTOResDeserializer> taskDetailsDTOResDeserializerProvider,
      Provider<QuestionnaireQuestionTypeDTODeserializer> questionTypeDTODeserializerProvider,
      Provider<ANSMonitorSerializer> ansMonitorSerializerProvider,
      Provider<BiofeedbackSerializer> biofeedbackSerializerProvider,
      Provider<InterviewSerializer> interviewSerializerProvider,
      Provider<TestDTOResDeserializer> testDTOResDeserializerProvider,
      Provider<FoodRecorderDayDTOFoodsSerializer> foodRecorderDayDTOFoodsSerializerProvider,
      Provider<ReportTypeDTODeserializer> reportTypeDTODeserializerProvider,
      Provider<CircadianStatusDTODeserializer> circadianStatusDTODeserializerProvider) {
    return new ModuleApplication_ProvideElreTraPlusNetworkGsonFactory(taskTypeDTODeserializerProvider, biofeedbackTypeDTODeserializerProvider, taskDetailsDTOResDeserializerProvider, questionTypeDTODeserializerProvider, ansMonitorSerializerProvider, biofeedbackSerializerProvider, interviewSerializerProvider, testDTOResDeserializerProvider, foodRecorderDayDTOFoodsSerializerProvider, reportTypeDTODeserializerProvider, circadianStatusDTODeserializerProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static Gson provideElreTraPlusNetworkGson(TaskTypeDTODeserializer taskTypeDTODeserializer,
      BiofeedbackTypeDTODeserializer biofeedbackTypeDTODeserializer,
      TaskDetailsDTOResDeserializer taskDetailsDTOResDeserializer,
      QuestionnaireQuestionTypeDTODeserializer questionTypeDTODeserializer,
      ANSMonitorSerializer ansMonitorSerializer,
      BiofeedbackSerializer biofeedbackSerializer,
      InterviewSerializer interviewSerializer,
      TestDTOResDeserializer testDTOResDeserializer,
      FoodRecorderDayDTOFoodsSerializer foodRecorderDayDTOFoodsSerializer,
      ReportTypeDTODeserializer reportTypeDTODeserializer,
      CircadianStatusDTODeserializer circadianStatusDTODeserializer) {
    // ModuleApplication is reached through its static INSTANCE field, so no module object is
    // created per call; the returned Gson passes through checkNotNullFromProvides before this
    // method returns it.
    return Preconditions.checkNotNullFromProvides(ModuleApplication.INSTANCE.provideElreTraPlusNetworkGson(taskTypeDTODeserializer, biofeedbackTypeDTODeserializer, taskDetailsDTOResDeserializer, questionTypeDTODeserializer, ansMonitorSerializer, biofeedbackSerializer, interviewSerializer, testDTOResDeserializer, foodRecorderDayDTOFoodsSerializer, reportTypeDTODeserializer, circadianStatusDTODeserializer));
  }
}
