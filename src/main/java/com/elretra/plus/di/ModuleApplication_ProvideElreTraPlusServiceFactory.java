/*
 * Supplies the ElreTraPlusService by resolving a GsonConverterFactory and an OkHttpClient from
 * their providers and passing both to ModuleApplication's provider method. Neither dependency is
 * fetched until get() runs. The static provideElreTraPlusService lets the component skip the
 * providers when it already holds both instances.
 */
package com.elretra.plus.di;

import com.elretra.plus.data.network.ElreTraPlusService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Factory for {@link ModuleApplication#provideElreTraPlusService}. Scoping, if any, is applied by the component,
 * not here: every get() calls the module method again.
 */
public final class ModuleApplication_ProvideElreTraPlusServiceFactory implements Factory<ElreTraPlusService> {
  /**
   * Holding the provider instead of the converter factory puts off building it, and the Gson it
   * depends on, until get() is called.
   */
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ModuleApplication_ProvideElreTraPlusServiceFactory(Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ElreTraPlusService get() {
    // The converter factory is resolved before the client; swapping the two arguments would not
    // compile, because their parameter types differ.
    return provideElreTraPlusService(gsonConverterFactoryProvider.get(), okHttpClientProvider.get());
  }

  public static ModuleApplication_ProvideElreTraPlusServiceFactory create(Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ModuleApplication_ProvideElreTraPlusServiceFactory(gsonConverterFactoryProvider, okHttpClientProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static ElreTraPlusService provideElreTraPlusService(GsonConverterFactory gsonConverterFactory,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(ModuleApplication.INSTANCE.provideElreTraPlusService(gsonConverterFactory, okHttpClient));
  }
}
