/*
 * Builds SplashViewModel instances for Dagger: get asks the stored provider for a SplashRepository
 * on every call and hands it to newInstance, which calls the view model's constructor.
 */
package com.elretra.plus.ui.splash;

import com.elretra.plus.data.repository.SplashRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  /**
   * Read on each get call rather than at construction, so the repository is fetched only when a
   * view model is actually built.
   */
  private final Provider<SplashRepository> splashRepositoryProvider;

  public SplashViewModel_Factory(Provider<SplashRepository> splashRepositoryProvider) {
    this.splashRepositoryProvider = splashRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    return newInstance(splashRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<SplashRepository> splashRepositoryProvider) {
    return new SplashViewModel_Factory(splashRepositoryProvider);
  }

  /**
   * Static, so code that already holds a repository can build the view model without going through
   * a provider.
   */
  public static SplashViewModel newInstance(SplashRepository splashRepository) {
    return new SplashViewModel(splashRepository);
  }
}
