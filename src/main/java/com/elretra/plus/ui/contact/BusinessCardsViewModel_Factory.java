/*
 * Builds BusinessCardsViewModel instances for Dagger from two repository providers stored at
 * construction. Each get call pulls a HelperRepository and a BusinessCardsRepository from them, in
 * that order, and passes both to newInstance, which calls the view model's constructor.
 */
package com.elretra.plus.ui.contact;

import com.elretra.plus.data.repository.BusinessCardsRepository;
import com.elretra.plus.data.repository.HelperRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessCardsViewModel_Factory implements Factory<BusinessCardsViewModel> {
  private final Provider<HelperRepository> helperRepositoryProvider;

  private final Provider<BusinessCardsRepository> businessCardsRepositoryProvider;

  public BusinessCardsViewModel_Factory(Provider<HelperRepository> helperRepositoryProvider,
      Provider<BusinessCardsRepository> businessCardsRepositoryProvider) {
    this.helperRepositoryProvider = helperRepositoryProvider;
    this.businessCardsRepositoryProvider = businessCardsRepositoryProvider;
  }

  @Override
  public BusinessCardsViewModel get() {
    // The providers are queried on every call, so each view model receives whatever instances the
    // bindings supply at that moment; argument order must match the constructor's parameters.
    return newInstance(helperRepositoryProvider.get(), businessCardsRepositoryProvider.get());
  }

  public static BusinessCardsViewModel_Factory create(
      Provider<HelperRepository> helperRepositoryProvider,
      Provider<BusinessCardsRepository> businessCardsRepositoryProvider) {
    return new BusinessCardsViewModel_Factory(helperRepositoryProvider, businessCardsRepositoryProvider);
  }

  /**
   * Static path for building the view model when both repositories are already at hand, without
   * any providers.
   */
  public static BusinessCardsViewModel newInstance(HelperRepository helperRepository,
      BusinessCardsRepository businessCardsRepository) {
    return new BusinessCardsViewModel(helperRepository, businessCardsRepository);
  }
}
