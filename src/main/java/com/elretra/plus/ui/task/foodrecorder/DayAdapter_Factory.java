/*
 * Builds DayAdapter objects for Dagger with no dependencies: create always returns the same
 * factory, but each get call constructs a new adapter.
 */
package com.elretra.plus.ui.task.foodrecorder;

import dagger.internal.Factory;

public final class DayAdapter_Factory implements Factory<DayAdapter> {
  @Override
  public DayAdapter get() {
    return newInstance();
  }

  public static DayAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DayAdapter newInstance() {
    return new DayAdapter();
  }

  /**
   * The JVM initialises this holder, and so the single factory, only on the first call to create.
   */
  private static final class InstanceHolder {
    private static final DayAdapter_Factory INSTANCE = new DayAdapter_Factory();
  }
}
