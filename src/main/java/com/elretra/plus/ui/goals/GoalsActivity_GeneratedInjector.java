/*
 * Declares the hook Hilt's component uses to inject GoalsActivity's fields.
 */
package com.elretra.plus.ui.goals;

public interface GoalsActivity_GeneratedInjector {
  void injectGoalsActivity(GoalsActivity goalsActivity);
}
