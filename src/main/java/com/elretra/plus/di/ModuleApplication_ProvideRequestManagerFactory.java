/*
 * Supplies Glide's RequestManager to Dagger by passing the application Context from its provider
 * to ModuleApplication's method on each get().
 */
package com.elretra.plus.di;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for {@link ModuleApplication#provideRequestManager}. Scoping, if any, is applied by the component,
 * not here: every get() calls the module method again.
 */
public final class ModuleApplication_ProvideRequestManagerFactory implements Factory<RequestManager> {
  private final Provider<Context> applicationContextProvider;

  public ModuleApplication_ProvideRequestManagerFactory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public RequestManager get() {
    return provideRequestManager(applicationContextProvider.get());
  }

  /**
   * The component builds this factory through create(), while the static provideRequestManager
   * below lets generated code call the module method without a factory instance.
   */
  public static ModuleApplication_ProvideRequestManagerFactory create(Provider<Context> applicationContextProvider) {
    return new ModuleApplication_ProvideRequestManagerFactory(applicationContextProvider);
  }

  public static RequestManager provideRequestManager(Context applicationContext) {
    // checkNotNullFromProvides turns a null result from the module method into a
    // NullPointerException, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(ModuleApplication.INSTANCE.provideRequestManager(applicationContext));
  }
}
