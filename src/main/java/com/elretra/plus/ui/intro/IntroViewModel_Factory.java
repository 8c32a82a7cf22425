/*
 * Produces IntroViewModel instances for Dagger from a stored IntroRepository provider; get pulls
 * one repository per call and passes it to newInstance, which calls the constructor.
 */
package com.elretra.plus.ui.intro;

import com.elretra.plus.data.repository.IntroRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntroViewModel_Factory implements Factory<IntroViewModel> {
  private final Provider<IntroRepository> introRepositoryProvider;

  public IntroViewModel_Factory(Provider<IntroRepository> introRepositoryProvider) {
    this.introRepositoryProvider = introRepositoryProvider;
  }

  @Override
  public IntroViewModel get() {
    return newInstance(introRepositoryProvider.get());
  }

  public static IntroViewModel_Factory create(
      Provider<IntroRepository> introRepositoryProvider) {
    return new IntroViewModel_Factory(introRepositoryProvider);
  }

  /**
   * Static entry that builds the view model from a repository already in hand, bypassing the
   * provider.
   */
  public static IntroViewModel newInstance(IntroRepository introRepository) {
    return new IntroViewModel(introRepository);
  }
}
