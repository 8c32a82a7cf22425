/*
 * Exposes KeyModule's view-model key string as a Dagger Factory. A single stateless instance is
 * shared, and every get call forwards to provide, which throws if the module method returns null.
 */
package com.elretra.plus.ui.contact;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BusinessCardsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BusinessCardsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BusinessCardsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BusinessCardsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BusinessCardsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
