/*
 * Sets the itemAdapter field of an already created FoodRecorderActivity: injectMembers takes an
 * adapter from the stored provider and passes it to the static injectItemAdapter, which writes the
 * field.
 */
package com.elretra.plus.ui.task.foodrecorder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FoodRecorderActivity_MembersInjector implements MembersInjector<FoodRecorderActivity> {
  private final Provider<ItemAdapter> itemAdapterProvider;

  public FoodRecorderActivity_MembersInjector(Provider<ItemAdapter> itemAdapterProvider) {
    this.itemAdapterProvider = itemAdapterProvider;
  }

  public static MembersInjector<FoodRecorderActivity> create(
      Provider<ItemAdapter> itemAdapterProvider) {
    return new FoodRecorderActivity_MembersInjector(itemAdapterProvider);
  }

  @Override
  public void injectMembers(FoodRecorderActivity instance) {
    injectItemAdapter(instance, itemAdapterProvider.get());
  }

  /**
   * Assigns with no null check, so whatever the provider returns is stored; the field must be
   * accessible from this package for the assignment to compile.
   */
  public static void injectItemAdapter(FoodRecorderActivity instance, ItemAdapter itemAdapter) {
    instance.itemAdapter = itemAdapter;
  }
}
