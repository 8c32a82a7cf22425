/*
 * Declares the single method a component implements to inject an EditFoodEntryActivity.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.edit;

public interface EditFoodEntryActivity_GeneratedInjector {
    void injectEditFoodEntryActivity(
        EditFoodEntryActivity editFoodEntryActivity);
}
