package com.elretra.plus.ui.task.interview;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class InterviewViewModel_HiltModules {
  /**
   * Contributes the key of {@link InterviewViewModel} to the set of ViewModel keys.
   */
  @dagger.Module
  public static final class KeyModule {
    /**
     * Provides a unique key for this {@link ViewModel}.
     */
    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey in BindsModule exactly, because the key set and the view model
      // map are matched by this name.
      return "com.elretra.plus.ui.task.interview.InterviewViewModel";
    }

    private KeyModule() {
    }
  }

  /**
   * Binds {@link InterviewViewModel} into the ViewModel map.
   */
  @dagger.Module
  public abstract static class BindsModule {
    /**
     * Binds the ViewModel under its fully qualified class name as key.
     */
    @Binds
    @IntoMap
    @StringKey("com.elretra.plus.ui.task.interview.InterviewViewModel")
    public abstract ViewModel binds(InterviewViewModel vm);

    private BindsModule() {
    }
  }

  private InterviewViewModel_HiltModules() {
  }
}
