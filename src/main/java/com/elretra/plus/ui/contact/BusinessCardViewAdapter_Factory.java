/*
 * Supplies Dagger with BusinessCardViewAdapter instances through a no-argument factory; one shared
 * factory object is reused, while every get call builds a new adapter.
 */
package com.elretra.plus.ui.contact;

import dagger.internal.Factory;

public final class BusinessCardViewAdapter_Factory implements Factory<BusinessCardViewAdapter> {
  @Override
  public BusinessCardViewAdapter get() {
    return newInstance();
  }

  public static BusinessCardViewAdapter_Factory create() {
    // InstanceHolder is initialized only on first access, so the shared factory is created lazily
    // by JVM class loading.
    return InstanceHolder.INSTANCE;
  }

  public static BusinessCardViewAdapter newInstance() {
    return new BusinessCardViewAdapter();
  }

  private static final class InstanceHolder {
    private static final BusinessCardViewAdapter_Factory INSTANCE = new BusinessCardViewAdapter_Factory();
  }
}
