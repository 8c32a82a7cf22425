/*
 * Supplies Retrofit's GsonConverterFactory to Dagger: each get() pulls a Gson from its provider
 * and passes it to ModuleApplication's method, whose non-null result is returned.
 */
package com.elretra.plus.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Factory for {@link ModuleApplication#provideElreTraPlusServiceGsonConverterFactory}. Scoping, if any, is applied by the component,
 * not here: every get() calls the module method again.
 */
public final class ModuleApplication_ProvideElreTraPlusServiceGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final Provider<Gson> gsonProvider;

  public ModuleApplication_ProvideElreTraPlusServiceGsonConverterFactoryFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    // The Gson is resolved per call, so whichever Gson binding the component wires into
    // gsonProvider decides how request and response bodies are converted.
    return provideElreTraPlusServiceGsonConverterFactory(gsonProvider.get());
  }

  public static ModuleApplication_ProvideElreTraPlusServiceGsonConverterFactoryFactory create(Provider<Gson> gsonProvider) {
    return new ModuleApplication_ProvideElreTraPlusServiceGsonConverterFactoryFactory(gsonProvider);
  }

  public static GsonConverterFactory provideElreTraPlusServiceGsonConverterFactory(Gson gson) {
    // A null from the module method makes checkNotNullFromProvides throw NullPointerException
    // instead of returning.
    return Preconditions.checkNotNullFromProvides(ModuleApplication.INSTANCE.provideElreTraPlusServiceGsonConverterFactory(gson));
  }
}
