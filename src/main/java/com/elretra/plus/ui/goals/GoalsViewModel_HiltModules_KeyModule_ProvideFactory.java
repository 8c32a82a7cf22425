/*
 * Wraps KeyModule.provide for GoalsViewModel as a stateless Dagger Factory of String. create
 * returns one lazily built shared instance, and get and provide both return the key after checking
 * that it is not null.
 */
package com.elretra.plus.ui.goals;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoalsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GoalsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GoalsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final GoalsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GoalsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
