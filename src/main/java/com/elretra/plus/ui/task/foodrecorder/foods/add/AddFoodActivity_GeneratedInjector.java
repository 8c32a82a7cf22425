/*
 * Declares the single method a component implements to inject an AddFoodActivity.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.add;

public interface AddFoodActivity_GeneratedInjector {
    void injectAddFoodActivity(AddFoodActivity addFoodActivity);
}
