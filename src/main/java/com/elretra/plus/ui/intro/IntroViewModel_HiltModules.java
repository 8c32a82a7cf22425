/*
 * Registers IntroViewModel with Hilt's view-model lookup: BindsModule binds it into the ViewModel
 * map keyed by its fully qualified class name, and KeyModule adds the same name to the key set, so
 * both strings must stay identical.
 */
package com.elretra.plus.ui.intro;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class IntroViewModel_HiltModules {
  private IntroViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.elretra.plus.ui.intro.IntroViewModel")
    public abstract ViewModel binds(IntroViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.elretra.plus.ui.intro.IntroViewModel";
    }
  }
}
