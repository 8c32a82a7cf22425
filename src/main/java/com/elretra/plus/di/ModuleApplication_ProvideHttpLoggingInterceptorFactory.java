package com.elretra.plus.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * Factory for {@link ModuleApplication#provideHttpLoggingInterceptor}. Scoping, if any, is applied by the component,
 * not here: every get() calls the module method again.
 */
public final class ModuleApplication_ProvideHttpLoggingInterceptorFactory implements Factory<Interceptor> {
  @Override
  public Interceptor get() {
    return provideHttpLoggingInterceptor();
  }

  public static ModuleApplication_ProvideHttpLoggingInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static Interceptor provideHttpLoggingInterceptor() {
    return Preconditions.checkNotNullFromProvides(ModuleApplication.INSTANCE.provideHttpLoggingInterceptor());
  }

  private static final class InstanceHolder {
    private static final ModuleApplication_ProvideHttpLoggingInterceptorFactory INSTANCE = new ModuleApplication_ProvideHttpLoggingInterceptorFactory();
  }
}
