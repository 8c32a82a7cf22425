/*
 * Declares the hook Hilt's component uses to inject FeedbackActivity's fields.
 */
package com.elretra.plus.ui.feedback;

public interface FeedbackActivity_GeneratedInjector {
  void injectFeedbackActivity(FeedbackActivity feedbackActivity);
}
