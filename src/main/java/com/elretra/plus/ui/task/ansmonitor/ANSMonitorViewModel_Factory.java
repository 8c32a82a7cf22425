/*
 * Creates ANSMonitorViewModel instances for Dagger from two dependencies. Each get call asks both
 * providers for a value and passes them to newInstance, which forwards them to the constructor in
 * the same order: monitor repository first, helper repository second.
 */
package com.elretra.plus.ui.task.ansmonitor;

import com.elretra.plus.data.repository.ANSMonitorRepository;
import com.elretra.plus.data.repository.HelperRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ANSMonitorViewModel_Factory implements Factory<ANSMonitorViewModel> {
  private final Provider<ANSMonitorRepository> ansMonitorRepositoryProvider;

  private final Provider<HelperRepository> helperRepositoryProvider;

  public ANSMonitorViewModel_Factory(
      Provider<ANSMonitorRepository> ansMonitorRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    this.ansMonitorRepositoryProvider = ansMonitorRepositoryProvider;
    this.helperRepositoryProvider = helperRepositoryProvider;
  }

  @Override
  public ANSMonitorViewModel get() {
    // Java evaluates arguments left to right, so the ANSMonitorRepository provider is called
    // before the HelperRepository provider on every get.
    return newInstance(ansMonitorRepositoryProvider.get(), helperRepositoryProvider.get());
  }

  public static ANSMonitorViewModel_Factory create(
      Provider<ANSMonitorRepository> ansMonitorRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    return new ANSMonitorViewModel_Factory(ansMonitorRepositoryProvider, helperRepositoryProvider);
  }

  /**
   * Lets callers that already hold both repositories build the view model directly, skipping the
   * providers.
   */
  public static ANSMonitorViewModel newInstance(ANSMonitorRepository ansMonitorRepository,
      HelperRepository helperRepository) {
    return new ANSMonitorViewModel(ansMonitorRepository, helperRepository);
  }
}
