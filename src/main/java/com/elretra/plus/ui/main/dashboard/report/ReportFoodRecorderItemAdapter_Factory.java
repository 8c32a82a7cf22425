/*
 * Supplies ReportFoodRecorderItemAdapter objects that need no dependencies. get() creates a new
 * adapter on each call through newInstance, and create always returns the same factory.
 */
package com.elretra.plus.ui.main.dashboard.report;

import dagger.internal.Factory;

public final class ReportFoodRecorderItemAdapter_Factory implements Factory<ReportFoodRecorderItemAdapter> {
  @Override
  public ReportFoodRecorderItemAdapter get() {
    return newInstance();
  }

  public static ReportFoodRecorderItemAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReportFoodRecorderItemAdapter newInstance() {
    return new ReportFoodRecorderItemAdapter();
  }

  /**
   * The holder class is initialized by the JVM only on first access, which makes the single
   * factory lazy and built once.
   */
  private static final class InstanceHolder {
    private static final ReportFoodRecorderItemAdapter_Factory INSTANCE = new ReportFoodRecorderItemAdapter_Factory();
  }
}
