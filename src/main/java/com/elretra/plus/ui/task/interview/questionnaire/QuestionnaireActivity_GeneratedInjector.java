package com.elretra.plus.ui.task.interview.questionnaire;

/**
 * Hilt's activity component implements this to inject QuestionnaireActivity's fields.
 */
public interface QuestionnaireActivity_GeneratedInjector {
  void injectQuestionnaireActivity(QuestionnaireActivity questionnaireActivity);
}
