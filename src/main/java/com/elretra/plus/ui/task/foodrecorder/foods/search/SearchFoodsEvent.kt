/*
 * Names the food search events the screen reacts to; currently one.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.search

enum class SearchFoodsEvent {
    ERROR_SEARCH_QUERY_TOO_SHORT
}
