/*
 * Declares one method for injecting dependencies into a given MainActivity.
 */
package com.elretra.plus.ui.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
