/*
 * Fills the requestManager field of an existing LoginActivity with a RequestManager taken from a
 * Provider. injectMembers fetches that value and hands it to the static injectRequestManager,
 * which can also be called directly with a RequestManager the caller already holds.
 */
package com.elretra.plus.ui.login;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<RequestManager> requestManagerProvider;

  public LoginActivity_MembersInjector(Provider<RequestManager> requestManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<RequestManager> requestManagerProvider) {
    return new LoginActivity_MembersInjector(requestManagerProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // get() runs on each injection, so whether two activities share one RequestManager depends on
    // the provider.
    injectRequestManager(instance, requestManagerProvider.get());
  }

  public static void injectRequestManager(LoginActivity instance, RequestManager requestManager) {
    instance.requestManager = requestManager;
  }
}
