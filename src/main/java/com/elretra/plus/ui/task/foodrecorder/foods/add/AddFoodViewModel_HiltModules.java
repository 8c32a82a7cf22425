/*
 * Registers AddFoodViewModel with Hilt's view model lookup. BindsModule puts the instance into a
 * map under the class name string, and KeyModule adds that same string to a set of keys.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.add;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AddFoodViewModel_HiltModules {
  private AddFoodViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey text is identical to the string KeyModule.provide returns, so the map entry
     * and the set entry name the same view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.elretra.plus.ui.task.foodrecorder.foods.add.AddFoodViewModel")
    public abstract ViewModel binds(AddFoodViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      return "com.elretra.plus.ui.task.foodrecorder.foods.add.AddFoodViewModel";
    }
  }
}
