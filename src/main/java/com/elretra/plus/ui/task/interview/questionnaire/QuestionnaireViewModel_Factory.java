package com.elretra.plus.ui.task.interview.questionnaire;

import dagger.internal.Factory;

/**
 * The view model has no dependencies, so one stateless factory instance is shared.
 */
public final class QuestionnaireViewModel_Factory implements Factory<QuestionnaireViewModel> {
  @Override
  public QuestionnaireViewModel get() {
    // Every get() returns a new view model; reuse is up to the ViewModelStore.
    return newInstance();
  }

  public static QuestionnaireViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QuestionnaireViewModel newInstance() {
    return new QuestionnaireViewModel();
  }

  private static final class InstanceHolder {
    private static final QuestionnaireViewModel_Factory INSTANCE = new QuestionnaireViewModel_Factory();
  }
}
