/*
 * Declares the single method a component implements to inject a SearchFoodsActivity.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.search;

public interface SearchFoodsActivity_GeneratedInjector {
    void injectSearchFoodsActivity(
        SearchFoodsActivity searchFoodsActivity);
}
