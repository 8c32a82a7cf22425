/*
 * Registers HomeViewModel with Dagger multibindings in two parts. BindsModule places the view
 * model in a ViewModel map keyed by its class-name string. KeyModule adds the same string to a
 * set.
 */
package com.elretra.plus.ui.main.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.elretra.plus.ui.main.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Must stay identical to the StringKey on binds, or the set lists a key absent from the map.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.elretra.plus.ui.main.home.HomeViewModel";
    }
  }
}
