/*
 * Declares the operations on food recorder entries, each scoped by a task id and a day id and
 * returning a flow of Result.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.view.FoodEntryView
import com.elretra.plus.data.view.FoodPortionView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import java.time.LocalTime
import kotlinx.coroutines.flow.Flow

interface FoodEntryRepository {
    suspend fun getFoodEntryPortions(
        taskId: Int,
        dayId: Int,
        foodEntryId: Int
    ): Flow<Result<List<FoodPortionView>>>

    /**
     * Both newPortion and newTime are nullable, and the call yields the food recorder task
     * details.
     */
    suspend fun edit(
        taskId: Int,
        dayId: Int,
        foodEntry: FoodEntryView,
        newPortion: FoodPortionView?,
        newTime: LocalTime?
    ): Flow<Result<TaskDetailsView.FoodRecorder>>

    suspend fun delete(taskId: Int, dayId: Int, foodEntryId: Int): Flow<Result<TaskDetailsView.FoodRecorder>>
}
