/*
 * Registers FoodRecorderViewModel with Hilt through two Dagger modules: one binds the view model
 * into a map of ViewModel entries under its class name, the other adds that same name to a set of
 * keys.
 */
package com.elretra.plus.ui.task.foodrecorder;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FoodRecorderViewModel_HiltModules {
  private FoodRecorderViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key matches the string KeyModule.provide returns, so the map and the set identify
     * this view model by one name.
     */
    @Binds
    @IntoMap
    @StringKey("com.elretra.plus.ui.task.foodrecorder.FoodRecorderViewModel")
    public abstract ViewModel binds(FoodRecorderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.elretra.plus.ui.task.foodrecorder.FoodRecorderViewModel";
    }
  }
}
