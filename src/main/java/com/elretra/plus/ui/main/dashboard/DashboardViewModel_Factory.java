/*
 * Builds DashboardViewModel objects from a DashboardRepository and a HelperRepository. get() draws
 * one value from each stored Provider and forwards them to newInstance, which calls the
 * constructor. create wraps two providers in a new factory. newInstance serves callers that
 * already have both repositories and need no providers.
 */
package com.elretra.plus.ui.main.dashboard;

import com.elretra.plus.data.repository.DashboardRepository;
import com.elretra.plus.data.repository.HelperRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<HelperRepository> helperRepositoryProvider;

  public DashboardViewModel_Factory(Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.helperRepositoryProvider = helperRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    // The dashboard repository is fetched first, matching the constructor's parameter order; each
    // call to get() asks both providers again.
    return newInstance(dashboardRepositoryProvider.get(), helperRepositoryProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    return new DashboardViewModel_Factory(dashboardRepositoryProvider, helperRepositoryProvider);
  }

  public static DashboardViewModel newInstance(DashboardRepository dashboardRepository,
      HelperRepository helperRepository) {
    return new DashboardViewModel(dashboardRepository, helperRepository);
  }
}
