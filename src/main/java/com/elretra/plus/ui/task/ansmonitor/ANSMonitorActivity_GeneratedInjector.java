/*
 * Declares the one entry point that injects dependencies into an ANSMonitorActivity.
 */
package com.elretra.plus.ui.task.ansmonitor;

public interface ANSMonitorActivity_GeneratedInjector {
  void injectANSMonitorActivity(ANSMonitorActivity ansMonitorActivity);
}
