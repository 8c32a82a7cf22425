/*
 * Assembles the OkHttpClient from four Interceptor providers and passes their results to
 * ModuleApplication's provider method in a fixed order: accept-language, connectivity,
 * requires-login, then HTTP logging. All four have the same type, Interceptor. Only their position
 * tells them apart, both in the constructor and in the static provideOkHttpClient call.
 */
package com.elretra.plus.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Factory for {@link ModuleApplication#provideOkHttpClient}. Scoping, if any, is applied by the component,
 * not here: every get() calls the module method again.
 */
public final class ModuleApplication_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * All four providers share one type, so the compiler cannot catch two of them being swapped; the
   * constructor's argument order alone ties each provider to its role.
   */
  private final Provider<Interceptor> acceptLanguageInterceptorProvider;

  private final Provider<Interceptor> connectivityInterceptorProvider;

  private final Provider<Interceptor> requiresLoginInterceptorProvider;

  private final Provider<Interceptor> httpLoggingInterceptorProvider;

  public ModuleApplication_ProvideOkHttpClientFactory(Provider<Interceptor> acceptLanguageInterceptorProvider,
      Provider<Interceptor> connectivityInterceptorProvider,
      Provider<Interceptor> requiresLoginInterceptorProvider,
      Provider<Interceptor> httpLoggingInterceptorProvider) {
    this.acceptLanguageInterceptorProvider = acceptLanguageInterceptorProvider;
    this.connectivityInterceptorProvider = connectivityInterceptorProvider;
    this.requiresLoginInterceptorProvider = requiresLoginInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each get() resolves all four interceptors, left to right, before the module method runs;
    // this order must match provideOkHttpClient's parameters, since a swap would still compile.
    return provideOkHttpClient(acceptLanguageInterceptorProvider.get(), connectivityInterceptorProvider.get(), requiresLoginInterceptorProvider.get(), httpLoggingInterceptorProvider.get());
  }

  public static ModuleApplication_ProvideOkHttpClientFactory create(Provider<Interceptor> acceptLanguageInterceptorProvider,
      Provider<Interceptor> connectivityInterceptorProvider,
      Provider<Interceptor> requiresLoginInterceptorProvider,
      Provider<Interceptor> httpLoggingInterceptorProvider) {
    return new ModuleApplication_ProvideOkHttpClientFactory(acceptLanguageInterceptorProvider, connectivityInterceptorProvider, requiresLoginInterceptorProvider, httpLoggingInterceptorProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static OkHttpClient provideOkHttpClient(Interceptor acceptLanguageInterceptor,
      Interceptor connectivityInterceptor,
      Interceptor requiresLoginInterceptor,
      Interceptor httpLoggingInterceptor) {
    // The interceptors pass through unchanged and in the same order; the module method decides how
    // they are attached to the client.
    return Preconditions.checkNotNullFromProvides(ModuleApplication.INSTANCE.provideOkHttpClient(acceptLanguageInterceptor, connectivityInterceptor, requiresLoginInterceptor, httpLoggingInterceptor));
  }
}
