package com.elretra.plus.ui.task.interview.questionnaire;

/**
 * Hilt's fragment component implements this to inject QuestionFragment's fields.
 */
public interface QuestionFragment_GeneratedInjector {
  void injectQuestionFragment(QuestionFragment questionFragment);
}
