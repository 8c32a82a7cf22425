/*
 * Injects a Glide RequestManager into IntroActivity's requestManager field: injectMembers fetches
 * one from the provider on each call and passes it to the static injectRequestManager, which
 * assigns it directly.
 */
package com.elretra.plus.ui.intro;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroActivity_MembersInjector implements MembersInjector<IntroActivity> {
  private final Provider<RequestManager> requestManagerProvider;

  public IntroActivity_MembersInjector(Provider<RequestManager> requestManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<IntroActivity> create(
      Provider<RequestManager> requestManagerProvider) {
    return new IntroActivity_MembersInjector(requestManagerProvider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {
    injectRequestManager(instance, requestManagerProvider.get());
  }

  public static void injectRequestManager(IntroActivity instance, RequestManager requestManager) {
    // Plain field assignment, so requestManager must be visible to this package and not private.
    instance.requestManager = requestManager;
  }
}
