/*
 * Registers QuestionnaireViewModel with Dagger multibindings: BindsModule adds it to a map of
 * ViewModel bindings keyed by its class name, and KeyModule adds that same name to a set of
 * strings.
 */
package com.elretra.plus.ui.task.interview.questionnaire;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class QuestionnaireViewModel_HiltModules {
  private QuestionnaireViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.elretra.plus.ui.task.interview.questionnaire.QuestionnaireViewModel")
    public abstract ViewModel binds(QuestionnaireViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This must match the @StringKey above character for character, or the set entry names no
      // bound view model.
      return "com.elretra.plus.ui.task.interview.questionnaire.QuestionnaireViewModel";
    }
  }
}
