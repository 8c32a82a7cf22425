/*
 * Declares the one method that injects dependencies into an InterviewActivity.
 */
package com.elretra.plus.ui.task.interview;

public interface InterviewActivity_GeneratedInjector {
  void injectInterviewActivity(InterviewActivity interviewActivity);
}
