/*
 * Declares the one entry point that injects dependencies into a BiofeedbackActivity.
 */
package com.elretra.plus.ui.task.biofeedback;

public interface BiofeedbackActivity_GeneratedInjector {
  void injectBiofeedbackActivity(BiofeedbackActivity biofeedbackActivity);
}
