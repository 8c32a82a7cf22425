/*
 * Declares one method for injecting dependencies into a given HomeFragment.
 */
package com.elretra.plus.ui.main.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
