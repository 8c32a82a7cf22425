/*
 * Builds LoginViewModel objects from a HelperRepository and a LoginRepository. get() pulls one
 * value from each stored Provider and passes them to newInstance, which runs the constructor.
 * create is a static way to build the factory around the two providers. newInstance also lets
 * callers construct the view model directly from repositories they already hold.
 */
package com.elretra.plus.ui.login;

import com.elretra.plus.data.repository.HelperRepository;
import com.elretra.plus.data.repository.LoginRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<HelperRepository> helperRepositoryProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public LoginViewModel_Factory(Provider<HelperRepository> helperRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.helperRepositoryProvider = helperRepositoryProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // The helper repository is fetched first so the arguments match the constructor's order;
    // swapping them would not compile, since the types differ.
    return newInstance(helperRepositoryProvider.get(), loginRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<HelperRepository> helperRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new LoginViewModel_Factory(helperRepositoryProvider, loginRepositoryProvider);
  }

  public static LoginViewModel newInstance(HelperRepository helperRepository,
      LoginRepository loginRepository) {
    return new LoginViewModel(helperRepository, loginRepository);
  }
}
