/*
 * Supplies the BiofeedbackViewModel key string to Dagger as a Factory. create returns one shared
 * instance, and get and provide both delegate to KeyModule.provide, throwing if it returns null.
 */
package com.elretra.plus.ui.task.biofeedback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BiofeedbackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BiofeedbackViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BiofeedbackViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder-class idiom: INSTANCE is created on the first call to create, once and thread-safely,
   * because the JVM initialises classes lazily.
   */
  private static final class InstanceHolder {
    private static final BiofeedbackViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BiofeedbackViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
