/*
 * Declares the one method that injects dependencies into a WaterActivity.
 */
package com.elretra.plus.ui.task.foodrecorder.water;

public interface WaterActivity_GeneratedInjector {
  void injectWaterActivity(WaterActivity waterActivity);
}
