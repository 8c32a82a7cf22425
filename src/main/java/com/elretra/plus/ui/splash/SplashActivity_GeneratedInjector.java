/*
 * Declares the one entry point that injects dependencies into a SplashActivity.
 */
package com.elretra.plus.ui.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
