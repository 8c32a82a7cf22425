/*
 * Supplies the FoodRecorderViewModel key string to Dagger as a Factory. create returns one shared
 * instance, and get and provide both delegate to KeyModule.provide, throwing if it returns null.
 */
package com.elretra.plus.ui.task.foodrecorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FoodRecorderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FoodRecorderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FoodRecorderViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder-class idiom: the JVM creates INSTANCE once, on the first call to create, thread-safely
   * and without locks.
   */
  private static final class InstanceHolder {
    private static final FoodRecorderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FoodRecorderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
