/*
 * Sets the rxBleClient field of an already created BLETaskActivity: injectMembers takes a client
 * from the stored provider and passes it to the static injectRxBleClient, which writes the field.
 */
package com.elretra.plus.ui.task;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BLETaskActivity_MembersInjector implements MembersInjector<BLETaskActivity> {
  private final Provider<RxBleClient> rxBleClientProvider;

  public BLETaskActivity_MembersInjector(Provider<RxBleClient> rxBleClientProvider) {
    this.rxBleClientProvider = rxBleClientProvider;
  }

  public static MembersInjector<BLETaskActivity> create(
      Provider<RxBleClient> rxBleClientProvider) {
    return new BLETaskActivity_MembersInjector(rxBleClientProvider);
  }

  @Override
  public void injectMembers(BLETaskActivity instance) {
    injectRxBleClient(instance, rxBleClientProvider.get());
  }

  /**
   * Assigns directly with no null check, so whatever the provider returns is stored; the field
   * must be accessible from this package for the assignment to compile.
   */
  public static void injectRxBleClient(BLETaskActivity instance, RxBleClient rxBleClient) {
    instance.rxBleClient = rxBleClient;
  }
}
