/*
 * Supplies a SharedPreferences to Dagger by handing the application Context, fetched from its
 * provider on each request, to ModuleApplication's method and refusing a null result.
 */
package com.elretra.plus.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for {@link ModuleApplication#provideDefaultSharedPreferences}. Scoping, if any, is applied by the component,
 * not here: every get() calls the module method again.
 */
public final class ModuleApplication_ProvideDefaultSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> applicationContextProvider;

  public ModuleApplication_ProvideDefaultSharedPreferencesFactory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context provider is read here, not in the constructor, so the context is looked up only
    // when a SharedPreferences is asked for.
    return provideDefaultSharedPreferences(applicationContextProvider.get());
  }

  public static ModuleApplication_ProvideDefaultSharedPreferencesFactory create(Provider<Context> applicationContextProvider) {
    return new ModuleApplication_ProvideDefaultSharedPreferencesFactory(applicationContextProvider);
  }

  public static SharedPreferences provideDefaultSharedPreferences(Context applicationContext) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(ModuleApplication.INSTANCE.provideDefaultSharedPreferences(applicationContext));
  }
}
