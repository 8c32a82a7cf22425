/*
 * Declares the one entry point that injects dependencies into a FoodRecorderActivity.
 */
package com.elretra.plus.ui.task.foodrecorder;

public interface FoodRecorderActivity_GeneratedInjector {
  void injectFoodRecorderActivity(FoodRecorderActivity foodRecorderActivity);
}
