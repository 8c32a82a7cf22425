package com.elretra.plus.ui.task.foodrecorder.patient;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PatientInfoViewModel_HiltModules {
  /**
   * Contributes the key of {@link PatientInfoViewModel} to the set of ViewModel keys.
   */
  @dagger.Module
  public static final class KeyModule {
    /**
     * Provides a unique key for this {@link ViewModel}.
     */
    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey in BindsModule character for character, because the key set and
      // the view model map are matched by this name.
      return "com.elretra.plus.ui.task.foodrecorder.patient.PatientInfoViewModel";
    }

    private KeyModule() {
    }
  }

  /**
   * Binds {@link PatientInfoViewModel} into the ViewModel map.
   */
  @dagger.Module
  public abstract static class BindsModule {
    /**
     * Binds the ViewModel under its fully qualified class name as key.
     */
    @Binds
    @IntoMap
    @StringKey("com.elretra.plus.ui.task.foodrecorder.patient.PatientInfoViewModel")
    public abstract ViewModel binds(PatientInfoViewModel vm);

    private BindsModule() {
    }
  }

  private PatientInfoViewModel_HiltModules() {
  }
}
