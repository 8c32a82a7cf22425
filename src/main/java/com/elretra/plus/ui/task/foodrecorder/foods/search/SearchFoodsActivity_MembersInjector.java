/*
 * Fills the foodViewAdapter field of a SearchFoodsActivity from a provider. injectMembers asks the
 * provider for one adapter per call and hands it to the static setter. The setter writes the field
 * directly, so the field cannot be private.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFoodsActivity_MembersInjector implements MembersInjector<SearchFoodsActivity> {
  private final Provider<FoodViewAdapter> foodViewAdapterProvider;

  public SearchFoodsActivity_MembersInjector(
      Provider<FoodViewAdapter> foodViewAdapterProvider) {
    this.foodViewAdapterProvider = foodViewAdapterProvider;
  }

  public static MembersInjector<SearchFoodsActivity> create(
      Provider<FoodViewAdapter> foodViewAdapterProvider) {
    return new SearchFoodsActivity_MembersInjector(foodViewAdapterProvider);
  }

  @Override
  public void injectMembers(SearchFoodsActivity instance) {
    // The provider is asked on every injection, so two activities share an adapter only if the
    // provider returns the same one.
    injectFoodViewAdapter(instance, foodViewAdapterProvider.get());
  }

  public static void injectFoodViewAdapter(SearchFoodsActivity instance,
      FoodViewAdapter foodViewAdapter) {
    // The value is stored without a null check, and it replaces whatever adapter the field held
    // before.
    instance.foodViewAdapter = foodViewAdapter;
  }
}
