/*
 * Builds the Gson for preferences from a TaskDetailsDTOReq serializer and deserializer, each taken
 * from its own provider and passed to ModuleApplication's provider method. The constructor or
 * create() only stores the two providers. Each get() resolves both and goes through the static
 * provideElreTraPlusPreferencesGson, which the component can also call directly with instances it
 * already holds.
 */
package com.elretra.plus.di;

import com.elretra.plus.data.network.deserializer.TaskDetailsDTOReqDeserializer;
import com.elretra.plus.data.network.serializer.TaskDetailsDTOReqSerializer;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for {@link ModuleApplication#provideElreTraPlusPreferencesGson}. Scoping, if any, is applied by the component,
 * not here: every get() calls the module method again.
 */
public final class ModuleApplication_ProvideElreTraPlusPreferencesGsonFactory implements Factory<Gson> {
  /**
   * Both providers are read only inside get(), so building this factory creates neither the
   * serializer nor the deserializer.
   */
  private final Provider<TaskDetailsDTOReqSerializer> taskDetailsDTOReqSerializerProvider;

  private final Provider<TaskDetailsDTOReqDeserializer> taskDetailsDTOReqDeserializerProvider;

  public ModuleApplication_ProvideElreTraPlusPreferencesGsonFactory(Provider<TaskDetailsDTOReqSerializer> taskDetailsDTOReqSerializerProvider,
      Provider<TaskDetailsDTOReqDeserializer> taskDetailsDTOReqDeserializerProvider) {
    this.taskDetailsDTOReqSerializerProvider = taskDetailsDTOReqSerializerProvider;
    this.taskDetailsDTOReqDeserializerProvider = taskDetailsDTOReqDeserializerProvider;
  }

  @Override
  public Gson get() {
    // The argument order must match the module method's parameter order: serializer first,
    // deserializer second.
    return provideElreTraPlusPreferencesGson(taskDetailsDTOReqSerializerProvider.get(), taskDetailsDTOReqDeserializerProvider.get());
  }

  /**
   * create() and the public constructor give the same result, so the component may use either.
   */
  public static ModuleApplication_ProvideElreTraPlusPreferencesGsonFactory create(Provider<TaskDetailsDTOReqSerializer> taskDetailsDTOReqSerializerProvider,
      Provider<TaskDetailsDTOReqDeserializer> taskDetailsDTOReqDeserializerProvider) {
    return new ModuleApplication_ProvideElreTraPlusPreferencesGsonFactory(taskDetailsDTOReqSerializerProvider, taskDetailsDTOReqDeserializerProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static Gson provideElreTraPlusPreferencesGson(TaskDetailsDTOReqSerializer taskDetailsDTOReqSerializer,
      TaskDetailsDTOReqDeserializer taskDetailsDTOReqDeserializer) {
    // Calls the module's shared INSTANCE instead of a module object held in a field, so the
    // factory keeps no module reference.
    return Preconditions.checkNotNullFromProvides(ModuleApplication.INSTANCE.provideElreTraPlusPreferencesGson(taskDetailsDTOReqSerializer, taskDetailsDTOReqDeserializer));
  }
}
