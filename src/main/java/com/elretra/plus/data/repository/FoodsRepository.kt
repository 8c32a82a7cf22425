/*
 * Declares adding a chosen food portion to a task day, which yields the updated food recorder, and
 * searching foods by text, each reported as a flow of Result.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.view.FoodPortionView
import com.elretra.plus.data.view.FoodView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

interface FoodsRepository {
    fun addFood(
        taskId: Int,
        dayId: Int,
        food: FoodView,
        foodPortion: FoodPortionView,
        date: LocalDateTime
    ): Flow<Result<TaskDetailsView.FoodRecorder>>

    fun search(query: String): Flow<Result<List<FoodView>>>
}
