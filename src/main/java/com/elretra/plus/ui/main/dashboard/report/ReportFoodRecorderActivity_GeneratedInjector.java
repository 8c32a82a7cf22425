/*
 * Declares one method for injecting dependencies into a given ReportFoodRecorderActivity.
 */
package com.elretra.plus.ui.main.dashboard.report;

public interface ReportFoodRecorderActivity_GeneratedInjector {
  void injectReportFoodRecorderActivity(ReportFoodRecorderActivity reportFoodRecorderActivity);
}
