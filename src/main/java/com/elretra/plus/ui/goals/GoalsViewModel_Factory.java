/*
 * Creates GoalsViewModel instances for Dagger from a HelperRepository provider and a
 * GoalsRepository provider stored at construction. Each get call pulls one instance from each
 * provider and hands them to newInstance, which invokes the view model's two-argument constructor.
 */
package com.elretra.plus.ui.goals;

import com.elretra.plus.data.repository.GoalsRepository;
import com.elretra.plus.data.repository.HelperRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoalsViewModel_Factory implements Factory<GoalsViewModel> {
  private final Provider<HelperRepository> helperRepositoryProvider;

  private final Provider<GoalsRepository> goalsRepositoryProvider;

  public GoalsViewModel_Factory(Provider<HelperRepository> helperRepositoryProvider,
      Provider<GoalsRepository> goalsRepositoryProvider) {
    this.helperRepositoryProvider = helperRepositoryProvider;
    this.goalsRepositoryProvider = goalsRepositoryProvider;
  }

  @Override
  public GoalsViewModel get() {
    // The providers are queried anew on each call; argument order must match GoalsViewModel's
    // constructor, with the helper repository first.
    return newInstance(helperRepositoryProvider.get(), goalsRepositoryProvider.get());
  }

  public static GoalsViewModel_Factory create(Provider<HelperRepository> helperRepositoryProvider,
      Provider<GoalsRepository> goalsRepositoryProvider) {
    return new GoalsViewModel_Factory(helperRepositoryProvider, goalsRepositoryProvider);
  }

  public static GoalsViewModel newInstance(HelperRepository helperRepository,
      GoalsRepository goalsRepository) {
    return new GoalsViewModel(helperRepository, goalsRepository);
  }
}
