/*
 * Returns the WaterViewModel key string from KeyModule.provide and rejects a null value. It does
 * this through one factory object that every create call returns.
 */
package com.elretra.plus.ui.task.foodrecorder.water;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WaterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * checkNotNullFromProvides throws instead of returning null if KeyModule.provide ever yields
   * null.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WaterViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WaterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WaterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
