package com.elretra.plus.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for {@link ModuleApplication#provideGson}. Scoping, if any, is applied by the component,
 * not here: every get() calls the module method again.
 */
public final class ModuleApplication_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static ModuleApplication_ProvideGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(ModuleApplication.INSTANCE.provideGson());
  }

  private static final class InstanceHolder {
    private static final ModuleApplication_ProvideGsonFactory INSTANCE = new ModuleApplication_ProvideGsonFactory();
  }
}
