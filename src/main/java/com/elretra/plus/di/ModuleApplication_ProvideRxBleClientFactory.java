/*
 * Supplies the RxBleClient to Dagger by passing the application Context from its provider to
 * ModuleApplication's method each time get() is called.
 */
package com.elretra.plus.di;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for {@link ModuleApplication#provideRxBleClient}. Scoping, if any, is applied by the component,
 * not here: every get() calls the module method again.
 */
public final class ModuleApplication_ProvideRxBleClientFactory implements Factory<RxBleClient> {
  private final Provider<Context> applicationContextProvider;

  public ModuleApplication_ProvideRxBleClientFactory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public RxBleClient get() {
    // applicationContextProvider.get() runs per call, so nothing is resolved while create() is
    // only constructing the factory.
    return provideRxBleClient(applicationContextProvider.get());
  }

  public static ModuleApplication_ProvideRxBleClientFactory create(Provider<Context> applicationContextProvider) {
    return new ModuleApplication_ProvideRxBleClientFactory(applicationContextProvider);
  }

  public static RxBleClient provideRxBleClient(Context applicationContext) {
    // A null RxBleClient from the module method makes checkNotNullFromProvides throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(ModuleApplication.INSTANCE.provideRxBleClient(applicationContext));
  }
}
