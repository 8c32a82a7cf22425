/*
 * Supplies KeyModule's key string to Dagger through a single shared factory instance. It checks on
 * every request that the string is not null.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchFoodsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SearchFoodsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on the first create call, so the JVM builds the shared factory
    // lazily and just once.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide yields null, and otherwise passes the string through as is.
    return Preconditions.checkNotNullFromProvides(SearchFoodsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SearchFoodsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchFoodsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
