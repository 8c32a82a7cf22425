/*
 * Declares the single hook through which a MenuFragment receives its injected dependencies.
 */
package com.elretra.plus.ui.main.menu;

public interface MenuFragment_GeneratedInjector {
  void injectMenuFragment(MenuFragment menuFragment);
}
