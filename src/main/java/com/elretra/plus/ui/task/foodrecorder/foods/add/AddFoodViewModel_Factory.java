/*
 * Builds AddFoodViewModel instances for Dagger by taking a FoodsRepository and a HelperRepository
 * from two providers and passing them to the view model's constructor. The providers are stored
 * once, at construction. Each get call then asks both providers again, so whether the repositories
 * are shared depends on how those providers are scoped.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.add;

import com.elretra.plus.data.repository.FoodsRepository;
import com.elretra.plus.data.repository.HelperRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddFoodViewModel_Factory implements Factory<AddFoodViewModel> {
  private final Provider<FoodsRepository> foodsRepositoryProvider;

  private final Provider<HelperRepository> helperRepositoryProvider;

  public AddFoodViewModel_Factory(Provider<FoodsRepository> foodsRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    this.foodsRepositoryProvider = foodsRepositoryProvider;
    this.helperRepositoryProvider = helperRepositoryProvider;
  }

  @Override
  public AddFoodViewModel get() {
    // The providers are read in constructor argument order: the foods repository first, then the
    // helper repository.
    return newInstance(foodsRepositoryProvider.get(), helperRepositoryProvider.get());
  }

  /**
   * This only wraps the providers; no repository is requested until get is called.
   */
  public static AddFoodViewModel_Factory create(
      Provider<FoodsRepository> foodsRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    return new AddFoodViewModel_Factory(foodsRepositoryProvider, helperRepositoryProvider);
  }

  /**
   * This static path skips the providers, so a caller can hand in repositories directly.
   */
  public static AddFoodViewModel newInstance(FoodsRepository foodsRepository,
      HelperRepository helperRepository) {
    return new AddFoodViewModel(foodsRepository, helperRepository);
  }
}
