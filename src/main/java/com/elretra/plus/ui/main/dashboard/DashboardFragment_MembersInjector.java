/*
 * Sets the dashboardItemAdapter field on a DashboardFragment that already exists, using a
 * DashboardItemAdapter taken from a Provider. injectMembers calls get() once per injection and
 * passes the result to the static injectDashboardItemAdapter. That static method can also be used
 * on its own with an adapter supplied by the caller.
 */
package com.elretra.plus.ui.main.dashboard;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<DashboardItemAdapter> dashboardItemAdapterProvider;

  public DashboardFragment_MembersInjector(
      Provider<DashboardItemAdapter> dashboardItemAdapterProvider) {
    this.dashboardItemAdapterProvider = dashboardItemAdapterProvider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<DashboardItemAdapter> dashboardItemAdapterProvider) {
    return new DashboardFragment_MembersInjector(dashboardItemAdapterProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // A fresh get() on each call means the adapter's sharing across fragments is decided by the
    // provider.
    injectDashboardItemAdapter(instance, dashboardItemAdapterProvider.get());
  }

  public static void injectDashboardItemAdapter(DashboardFragment instance,
      DashboardItemAdapter dashboardItemAdapter) {
    instance.dashboardItemAdapter = dashboardItemAdapter;
  }
}
