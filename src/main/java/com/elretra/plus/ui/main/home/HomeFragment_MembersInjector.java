/*
 * Sets the homeItemAdapter field of an existing HomeFragment from a Provider of HomeItemAdapter.
 * injectMembers gets one adapter per call and passes it to the static injectHomeItemAdapter.
 * Callers holding an adapter can use that static method without a provider.
 */
package com.elretra.plus.ui.main.home;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<HomeItemAdapter> homeItemAdapterProvider;

  public HomeFragment_MembersInjector(Provider<HomeItemAdapter> homeItemAdapterProvider) {
    this.homeItemAdapterProvider = homeItemAdapterProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<HomeItemAdapter> homeItemAdapterProvider) {
    return new HomeFragment_MembersInjector(homeItemAdapterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectHomeItemAdapter(instance, homeItemAdapterProvider.get());
  }

  public static void injectHomeItemAdapter(HomeFragment instance, HomeItemAdapter homeItemAdapter) {
    instance.homeItemAdapter = homeItemAdapter;
  }
}
