/*
 * Creates BiofeedbackViewModel instances for Dagger from two dependencies. Each get call asks both
 * providers for a value and passes them to newInstance, which forwards them to the constructor in
 * the same order: biofeedback repository first, helper repository second.
 */
package com.elretra.plus.ui.task.biofeedback;

import com.elretra.plus.data.repository.BiofeedbackRepository;
import com.elretra.plus.data.repository.HelperRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BiofeedbackViewModel_Factory implements Factory<BiofeedbackViewModel> {
  private final Provider<BiofeedbackRepository> biofeedbackRepositoryProvider;

  private final Provider<HelperRepository> helperRepositoryProvider;

  public BiofeedbackViewModel_Factory(
      Provider<BiofeedbackRepository> biofeedbackRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    this.biofeedbackRepositoryProvider = biofeedbackRepositoryProvider;
    this.helperRepositoryProvider = helperRepositoryProvider;
  }

  @Override
  public BiofeedbackViewModel get() {
    // Arguments are evaluated left to right, so the BiofeedbackRepository provider is called
    // before the HelperRepository provider on every get.
    return newInstance(biofeedbackRepositoryProvider.get(), helperRepositoryProvider.get());
  }

  public static BiofeedbackViewModel_Factory create(
      Provider<BiofeedbackRepository> biofeedbackRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    return new BiofeedbackViewModel_Factory(biofeedbackRepositoryProvider, helperRepositoryProvider);
  }

  /**
   * Lets callers that already hold both repositories build the view model directly, without the
   * providers.
   */
  public static BiofeedbackViewModel newInstance(BiofeedbackRepository biofeedbackRepository,
      HelperRepository helperRepository) {
    return new BiofeedbackViewModel(biofeedbackRepository, helperRepository);
  }
}
