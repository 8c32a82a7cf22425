/*
 * Supplies HomeItemAdapter objects that need no dependencies. get() returns a new adapter from
 * newInstance on each call, and create hands back one shared factory.
 */
package com.elretra.plus.ui.main.home;

import dagger.internal.Factory;

public final class HomeItemAdapter_Factory implements Factory<HomeItemAdapter> {
  @Override
  public HomeItemAdapter get() {
    return newInstance();
  }

  public static HomeItemAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HomeItemAdapter newInstance() {
    return new HomeItemAdapter();
  }

  /**
   * Lazily created on first use of create, by JVM class-initialization rules.
   */
  private static final class InstanceHolder {
    private static final HomeItemAdapter_Factory INSTANCE = new HomeItemAdapter_Factory();
  }
}
