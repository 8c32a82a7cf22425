/*
 * Fills the questionnaireViewAdapter field of an InterviewActivity. injectMembers takes one
 * adapter from the stored provider and passes it to the static setter, which assigns the field
 * directly.
 */
package com.elretra.plus.ui.task.interview;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InterviewActivity_MembersInjector implements MembersInjector<InterviewActivity> {
  private final Provider<QuestionnaireViewAdapter> questionnaireViewAdapterProvider;

  public InterviewActivity_MembersInjector(
      Provider<QuestionnaireViewAdapter> questionnaireViewAdapterProvider) {
    this.questionnaireViewAdapterProvider = questionnaireViewAdapterProvider;
  }

  public static MembersInjector<InterviewActivity> create(
      Provider<QuestionnaireViewAdapter> questionnaireViewAdapterProvider) {
    return new InterviewActivity_MembersInjector(questionnaireViewAdapterProvider);
  }

  @Override
  public void injectMembers(InterviewActivity instance) {
    // The provider is queried on every call, so injecting the same activity twice fetches a second
    // value.
    injectQuestionnaireViewAdapter(instance, questionnaireViewAdapterProvider.get());
  }

  /**
   * Assigns the field directly, so the field cannot be private and must be visible from this
   * package.
   */
  public static void injectQuestionnaireViewAdapter(InterviewActivity instance,
      QuestionnaireViewAdapter questionnaireViewAdapter) {
    instance.questionnaireViewAdapter = questionnaireViewAdapter;
  }
}
