/*
 * Registers LoginViewModel with Dagger multibindings in two parts. BindsModule puts the view model
 * into a map of ViewModel keyed by its class-name string. KeyModule adds that same string to a set
 * of strings.
 */
package com.elretra.plus.ui.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.elretra.plus.ui.login.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This string must match the StringKey above, or the set names a key the map lacks.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.elretra.plus.ui.login.LoginViewModel";
    }
  }
}
