/*
 * Registers DashboardViewModel with Dagger multibindings in two parts. BindsModule binds the view
 * model into a ViewModel map under its class-name string. KeyModule contributes that identical
 * string to a set of keys.
 */
package com.elretra.plus.ui.main.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.elretra.plus.ui.main.dashboard.DashboardViewModel")
    public abstract ViewModel binds(DashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Must equal the StringKey on binds, otherwise the key set and the map disagree.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.elretra.plus.ui.main.dashboard.DashboardViewModel";
    }
  }
}
