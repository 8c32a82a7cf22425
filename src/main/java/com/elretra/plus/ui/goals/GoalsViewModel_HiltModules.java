/*
 * Hooks GoalsViewModel into Hilt's view-model lookup: BindsModule puts it in the ViewModel map
 * under its fully qualified class name, and KeyModule contributes that same name to a key set.
 * Renaming or moving the class requires both strings to change together.
 */
package com.elretra.plus.ui.goals;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class GoalsViewModel_HiltModules {
  private GoalsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.elretra.plus.ui.goals.GoalsViewModel")
    public abstract ViewModel binds(GoalsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.elretra.plus.ui.goals.GoalsViewModel";
    }
  }
}
