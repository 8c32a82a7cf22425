/*
 * Creates FoodViewAdapter objects with the no-argument constructor. create hands back one shared
 * factory, but each get call builds a fresh adapter.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.search;

import dagger.internal.Factory;

public final class FoodViewAdapter_Factory implements Factory<FoodViewAdapter> {
  @Override
  public FoodViewAdapter get() {
    return newInstance();
  }

  public static FoodViewAdapter_Factory create() {
    // The InstanceHolder idiom defers building the factory until create is first called.
    return InstanceHolder.INSTANCE;
  }

  public static FoodViewAdapter newInstance() {
    return new FoodViewAdapter();
  }

  private static final class InstanceHolder {
    private static final FoodViewAdapter_Factory INSTANCE = new FoodViewAdapter_Factory();
  }
}
