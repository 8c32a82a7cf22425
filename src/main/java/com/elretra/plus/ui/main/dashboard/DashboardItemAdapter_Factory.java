/*
 * Supplies DashboardItemAdapter objects that need no dependencies. Each get() builds a new adapter
 * through newInstance, while create returns one shared factory.
 */
package com.elretra.plus.ui.main.dashboard;

import dagger.internal.Factory;

public final class DashboardItemAdapter_Factory implements Factory<DashboardItemAdapter> {
  @Override
  public DashboardItemAdapter get() {
    return newInstance();
  }

  public static DashboardItemAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DashboardItemAdapter newInstance() {
    return new DashboardItemAdapter();
  }

  /**
   * The JVM initializes this holder class only when create first reads INSTANCE, so the shared
   * factory is built lazily and once.
   */
  private static final class InstanceHolder {
    private static final DashboardItemAdapter_Factory INSTANCE = new DashboardItemAdapter_Factory();
  }
}
