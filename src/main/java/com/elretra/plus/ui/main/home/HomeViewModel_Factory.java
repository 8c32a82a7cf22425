/*
 * Builds HomeViewModel objects from a HelperRepository and a HomeRepository. get() obtains one
 * value from each stored Provider and hands both to newInstance, which invokes the constructor.
 * create produces a factory around two given providers. newInstance lets code build the view model
 * directly from repositories it already has.
 */
package com.elretra.plus.ui.main.home;

import com.elretra.plus.data.repository.HelperRepository;
import com.elretra.plus.data.repository.HomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<HelperRepository> helperRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  public HomeViewModel_Factory(Provider<HelperRepository> helperRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider) {
    this.helperRepositoryProvider = helperRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // The helper repository comes first to match the constructor; both providers are consulted
    // again on every get().
    return newInstance(helperRepositoryProvider.get(), homeRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<HelperRepository> helperRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider) {
    return new HomeViewModel_Factory(helperRepositoryProvider, homeRepositoryProvider);
  }

  public static HomeViewModel newInstance(HelperRepository helperRepository,
      HomeRepository homeRepository) {
    return new HomeViewModel(helperRepository, homeRepository);
  }
}
