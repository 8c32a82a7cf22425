/*
 * Builds WaterViewModel objects from providers of WaterRepository and HelperRepository. The
 * factory keeps both providers. Each get call reads one value from each provider and passes them
 * to newInstance, which invokes the constructor.
 */
package com.elretra.plus.ui.task.foodrecorder.water;

import com.elretra.plus.data.repository.HelperRepository;
import com.elretra.plus.data.repository.WaterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WaterViewModel_Factory implements Factory<WaterViewModel> {
  private final Provider<WaterRepository> waterRepositoryProvider;

  private final Provider<HelperRepository> helperRepositoryProvider;

  public WaterViewModel_Factory(Provider<WaterRepository> waterRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    this.waterRepositoryProvider = waterRepositoryProvider;
    this.helperRepositoryProvider = helperRepositoryProvider;
  }

  @Override
  public WaterViewModel get() {
    // The water repository provider is read before the helper provider because Java evaluates
    // arguments left to right.
    return newInstance(waterRepositoryProvider.get(), helperRepositoryProvider.get());
  }

  public static WaterViewModel_Factory create(Provider<WaterRepository> waterRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    return new WaterViewModel_Factory(waterRepositoryProvider, helperRepositoryProvider);
  }

  /**
   * Lets callers that already hold both repositories skip the providers.
   */
  public static WaterViewModel newInstance(WaterRepository waterRepository,
      HelperRepository helperRepository) {
    return new WaterViewModel(waterRepository, helperRepository);
  }
}
