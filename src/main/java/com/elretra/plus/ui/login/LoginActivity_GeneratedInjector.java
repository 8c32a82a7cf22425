/*
 * Declares one method for injecting dependencies into a given LoginActivity.
 */
package com.elretra.plus.ui.login;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
