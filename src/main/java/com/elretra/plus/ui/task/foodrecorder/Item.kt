/*
 * Sealed set of screen rows: day states, water amount and food entries.
 */
package com.elretra.plus.ui.task.foodrecorder

import com.elretra.plus.data.view.FoodEntryView

sealed class Item {
    data class Days(val days: List<Day>): Item()
    data class Water(val waterInMl: Int): Item()
    data class Foods(val foods: List<FoodEntryView>): Item()
}
