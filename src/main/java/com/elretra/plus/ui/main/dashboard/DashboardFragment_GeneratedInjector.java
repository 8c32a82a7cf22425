/*
 * Declares one method for injecting dependencies into a given DashboardFragment.
 */
package com.elretra.plus.ui.main.dashboard;

public interface DashboardFragment_GeneratedInjector {
  void injectDashboardFragment(DashboardFragment dashboardFragment);
}
