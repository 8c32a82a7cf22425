/*
 * Builds ItemAdapter objects for Dagger with no dependencies: create always returns one shared
 * factory, while each get call constructs a new adapter.
 */
package com.elretra.plus.ui.task.foodrecorder;

import dagger.internal.Factory;

public final class ItemAdapter_Factory implements Factory<ItemAdapter> {
  @Override
  public ItemAdapter get() {
    return newInstance();
  }

  public static ItemAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ItemAdapter newInstance() {
    return new ItemAdapter();
  }

  /**
   * The single factory is created lazily by the JVM when create first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final ItemAdapter_Factory INSTANCE = new ItemAdapter_Factory();
  }
}
