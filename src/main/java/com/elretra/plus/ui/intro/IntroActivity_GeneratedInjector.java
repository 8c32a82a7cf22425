/*
 * Declares the hook Hilt's component uses to inject IntroActivity's fields.
 */
package com.elretra.plus.ui.intro;

public interface IntroActivity_GeneratedInjector {
  void injectIntroActivity(IntroActivity introActivity);
}
