/*
 * Assigns the reportFoodRecorderItemAdapter field on an existing ReportFoodRecorderActivity, using
 * an adapter obtained from a Provider. injectMembers asks the provider for one adapter per call
 * and delegates the write to the static injectReportFoodRecorderItemAdapter. Code that already has
 * an adapter can call that static method directly and skip the provider.
 */
package com.elretra.plus.ui.main.dashboard.report;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportFoodRecorderActivity_MembersInjector implements MembersInjector<ReportFoodRecorderActivity> {
  private final Provider<ReportFoodRecorderItemAdapter> reportFoodRecorderItemAdapterProvider;

  public ReportFoodRecorderActivity_MembersInjector(
      Provider<ReportFoodRecorderItemAdapter> reportFoodRecorderItemAdapterProvider) {
    this.reportFoodRecorderItemAdapterProvider = reportFoodRecorderItemAdapterProvider;
  }

  public static MembersInjector<ReportFoodRecorderActivity> create(
      Provider<ReportFoodRecorderItemAdapter> reportFoodRecorderItemAdapterProvider) {
    return new ReportFoodRecorderActivity_MembersInjector(reportFoodRecorderItemAdapterProvider);
  }

  @Override
  public void injectMembers(ReportFoodRecorderActivity instance) {
    // The provider is queried at injection time, not at construction, so an injector built once
    // can serve many activities.
    injectReportFoodRecorderItemAdapter(instance, reportFoodRecorderItemAdapterProvider.get());
  }

  public static void injectReportFoodRecorderItemAdapter(ReportFoodRecorderActivity instance,
      ReportFoodRecorderItemAdapter reportFoodRecorderItemAdapter) {
    instance.reportFoodRecorderItemAdapter = reportFoodRecorderItemAdapter;
  }
}
