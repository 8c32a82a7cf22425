/*
 * Supplies the PatientInfoViewModel key string through one shared factory object. get and the
 * static provide both return the value of KeyModule.provide after a non-null check.
 */
package com.elretra.plus.ui.task.foodrecorder.patient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PatientInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PatientInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PatientInfoViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This holder class is initialized when create is first called, so the single factory is built
   * at that point.
   */
  private static final class InstanceHolder {
    private static final PatientInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PatientInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
