/*
 * Builds FoodRecorderViewModel instances for Dagger: each get call asks the stored provider for a
 * HelperRepository and passes it to newInstance, which calls the view model's constructor.
 */
package com.elretra.plus.ui.task.foodrecorder;

import com.elretra.plus.data.repository.HelperRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FoodRecorderViewModel_Factory implements Factory<FoodRecorderViewModel> {
  /**
   * Only read inside get, so no repository is requested until a view model is actually built.
   */
  private final Provider<HelperRepository> helperRepositoryProvider;

  public FoodRecorderViewModel_Factory(Provider<HelperRepository> helperRepositoryProvider) {
    this.helperRepositoryProvider = helperRepositoryProvider;
  }

  @Override
  public FoodRecorderViewModel get() {
    return newInstance(helperRepositoryProvider.get());
  }

  public static FoodRecorderViewModel_Factory create(
      Provider<HelperRepository> helperRepositoryProvider) {
    return new FoodRecorderViewModel_Factory(helperRepositoryProvider);
  }

  /**
   * Static, so code that already holds a HelperRepository can create the view model without a
   * provider.
   */
  public static FoodRecorderViewModel newInstance(HelperRepository helperRepository) {
    return new FoodRecorderViewModel(helperRepository);
  }
}
