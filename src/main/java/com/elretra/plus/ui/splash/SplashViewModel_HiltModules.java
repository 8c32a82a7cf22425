/*
 * Registers SplashViewModel with Hilt through two Dagger modules: one binds the view model into a
 * map of ViewModel entries, the other adds the same class-name string to a set of keys.
 */
package com.elretra.plus.ui.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the same string KeyModule adds to the set, so one name identifies this view
     * model in both collections.
     */
    @Binds
    @IntoMap
    @StringKey("com.elretra.plus.ui.splash.SplashViewModel")
    public abstract ViewModel binds(SplashViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.elretra.plus.ui.splash.SplashViewModel";
    }
  }
}
