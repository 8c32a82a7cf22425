/*
 * Registers BusinessCardsViewModel with Hilt's view-model lookup. BindsModule adds it to a map of
 * ViewModel bindings keyed by its fully qualified class name, and KeyModule adds the same name to
 * a set of keys. The two strings must match exactly for the lookup to pair them.
 */
package com.elretra.plus.ui.contact;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BusinessCardsViewModel_HiltModules {
  private BusinessCardsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.elretra.plus.ui.contact.BusinessCardsViewModel")
    public abstract ViewModel binds(BusinessCardsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.elretra.plus.ui.contact.BusinessCardsViewModel";
    }
  }
}
