/*
 * Fills the businessCardViewAdapter field of a BusinessCardsActivity for Dagger. injectMembers
 * asks the stored provider for an adapter on each call and hands it to the static setter, which
 * writes the field directly.
 */
package com.elretra.plus.ui.contact;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BusinessCardsActivity_MembersInjector implements MembersInjector<BusinessCardsActivity> {
  private final Provider<BusinessCardViewAdapter> businessCardViewAdapterProvider;

  public BusinessCardsActivity_MembersInjector(
      Provider<BusinessCardViewAdapter> businessCardViewAdapterProvider) {
    this.businessCardViewAdapterProvider = businessCardViewAdapterProvider;
  }

  public static MembersInjector<BusinessCardsActivity> create(
      Provider<BusinessCardViewAdapter> businessCardViewAdapterProvider) {
    return new BusinessCardsActivity_MembersInjector(businessCardViewAdapterProvider);
  }

  @Override
  public void injectMembers(BusinessCardsActivity instance) {
    // Calls provider.get() once per injection; whether that yields a fresh or shared adapter
    // depends on how the provider is bound.
    injectBusinessCardViewAdapter(instance, businessCardViewAdapterProvider.get());
  }

  public static void injectBusinessCardViewAdapter(BusinessCardsActivity instance,
      BusinessCardViewAdapter businessCardViewAdapter) {
    // Direct field write, so the field must be visible to this package rather than private.
    instance.businessCardViewAdapter = businessCardViewAdapter;
  }
}
