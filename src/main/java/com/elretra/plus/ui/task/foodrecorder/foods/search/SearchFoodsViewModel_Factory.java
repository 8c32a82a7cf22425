/*
 * Builds SearchFoodsViewModel instances for Dagger from a FoodsRepository and a HelperRepository
 * supplied by two providers. The factory only holds the providers. Each get call asks both
 * providers again and passes their results to the constructor, so whether repositories are shared
 * depends on how the providers are scoped.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.search;

import com.elretra.plus.data.repository.FoodsRepository;
import com.elretra.plus.data.repository.HelperRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchFoodsViewModel_Factory implements Factory<SearchFoodsViewModel> {
  private final Provider<FoodsRepository> foodsRepositoryProvider;

  private final Provider<HelperRepository> helperRepositoryProvider;

  public SearchFoodsViewModel_Factory(Provider<FoodsRepository> foodsRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    this.foodsRepositoryProvider = foodsRepositoryProvider;
    this.helperRepositoryProvider = helperRepositoryProvider;
  }

  @Override
  public SearchFoodsViewModel get() {
    // The foods repository is fetched before the helper repository, matching the constructor's
    // parameter order.
    return newInstance(foodsRepositoryProvider.get(), helperRepositoryProvider.get());
  }

  /**
   * Only captures the providers; nothing is resolved until get runs.
   */
  public static SearchFoodsViewModel_Factory create(
      Provider<FoodsRepository> foodsRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    return new SearchFoodsViewModel_Factory(foodsRepositoryProvider, helperRepositoryProvider);
  }

  /**
   * Builds the view model from repositories passed in directly, bypassing the providers.
   */
  public static SearchFoodsViewModel newInstance(FoodsRepository foodsRepository,
      HelperRepository helperRepository) {
    return new SearchFoodsViewModel(foodsRepository, helperRepository);
  }
}
