/*
 * Builds EditFoodEntryViewModel instances for Dagger from a FoodEntryRepository and a
 * HelperRepository, each drawn from its own provider. create stores the two providers. Each get
 * call requests both dependencies again and passes them to the constructor, so whether
 * repositories are shared depends on how the providers are scoped.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.edit;

import com.elretra.plus.data.repository.FoodEntryRepository;
import com.elretra.plus.data.repository.HelperRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditFoodEntryViewModel_Factory implements Factory<EditFoodEntryViewModel> {
  private final Provider<FoodEntryRepository> foodEntryRepositoryProvider;

  private final Provider<HelperRepository> helperRepositoryProvider;

  public EditFoodEntryViewModel_Factory(
      Provider<FoodEntryRepository> foodEntryRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    this.foodEntryRepositoryProvider = foodEntryRepositoryProvider;
    this.helperRepositoryProvider = helperRepositoryProvider;
  }

  @Override
  public EditFoodEntryViewModel get() {
    // The entry repository is fetched before the helper repository, matching the constructor's
    // parameter order.
    return newInstance(foodEntryRepositoryProvider.get(), helperRepositoryProvider.get());
  }

  /**
   * No dependency is resolved here; the providers are only captured for later get calls.
   */
  public static EditFoodEntryViewModel_Factory create(
      Provider<FoodEntryRepository> foodEntryRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    return new EditFoodEntryViewModel_Factory(foodEntryRepositoryProvider, helperRepositoryProvider);
  }

  /**
   * Builds the view model straight from given repositories, without going through the providers.
   */
  public static EditFoodEntryViewModel newInstance(FoodEntryRepository foodEntryRepository,
      HelperRepository helperRepository) {
    return new EditFoodEntryViewModel(foodEntryRepository, helperRepository);
  }
}
