/*
 * Supplies a SharedPreferences to Dagger from ModuleApplication's provideSharedPreferences, given
 * the application Context taken from its provider on every get(); it is a separate module method
 * from the default SharedPreferences one.
 */
package com.elretra.plus.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for {@link ModuleApplication#provideSharedPreferences}. Scoping, if any, is applied by the component,
 * not here: every get() calls the module method again.
 */
public final class ModuleApplication_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> applicationContextProvider;

  public ModuleApplication_ProvideSharedPreferencesFactory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is fetched at call time rather than held, so the factory itself keeps only the
    // provider.
    return provideSharedPreferences(applicationContextProvider.get());
  }

  public static ModuleApplication_ProvideSharedPreferencesFactory create(Provider<Context> applicationContextProvider) {
    return new ModuleApplication_ProvideSharedPreferencesFactory(applicationContextProvider);
  }

  public static SharedPreferences provideSharedPreferences(Context applicationContext) {
    // checkNotNullFromProvides rejects a null from the module method with NullPointerException.
    return Preconditions.checkNotNullFromProvides(ModuleApplication.INSTANCE.provideSharedPreferences(applicationContext));
  }
}
