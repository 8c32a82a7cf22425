/*
 * Lists, edits and deletes the food entries of a task day through the remote service. Each method
 * returns a cold flow that first emits Loading, then either Success with the response mapped to
 * view objects or Error with the caught exception. The work runs on the IO dispatcher, and nothing
 * is kept between calls.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.network.dto.FoodEntryDTO
import com.elretra.plus.data.network.dto.FoodPortionDTO
import com.elretra.plus.data.view.FoodEntryView
import com.elretra.plus.data.view.FoodPortionView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import com.elretra.plus.utils.btpDateTimeFormatter
import java.time.LocalDateTime
import java.time.LocalTime
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FoodEntryRepositoryImpl @Inject constructor(
    private val elreTraPlusService: ElreTraPlusService
) : FoodEntryRepository {
    override suspend fun getFoodEntryPortions(
        taskId: Int,
        dayId: Int,
        foodEntryId: Int
    ): Flow<Result<List<FoodPortionView>>> = flow {
        emit(Result.Loading)
        try {
            val foodPortions = elreTraPlusService.getFoodEntryPortions(taskId, dayId, foodEntryId)
            // Each portion response is converted on its own, so an empty response yields Success
            // with an empty list.
            emit(Result.Success(foodPortions.map(FoodPortionDTO.Res::toFoodPortionView)))
        } catch (e: Exception) {
            emit(Result.Error(e))
        }
    }.flowOn(Dispatchers.IO)


    override suspend fun edit(
        taskId: Int,
        dayId: Int,
        foodEntry: FoodEntryView,
        newPortion: FoodPortionView?,
        newTime: LocalTime?
    ): Flow<Result<TaskDetailsView.FoodRecorder>> = flow {
        emit(Result.Loading)
        val entryId = foodEntry.id
        // With no new time the entry keeps its stored date-time; otherwise only the time is
        // replaced, so an entry at 08:30 with newTime 12:15 becomes 12:15 on the same day.
        val date = if (newTime == null) {
            foodEntry.date.format(btpDateTimeFormatter)
        } else {
            LocalDateTime.of(foodEntry.date.toLocalDate(), newTime).format(btpDateTimeFormatter)
        }
        // A null newPortion keeps the entry's current portion id, so the request always carries
        // one.
        val foodPortionId = newPortion?.id ?: foodEntry.foodPortion.id
        val foodPortion = FoodPortionDTO.Req(foodPortionId)

        // The body is built before the try, so an exception while formatting the date reaches the
        // collector instead of being emitted as Error.
        val body = FoodEntryDTO.Req(entryId, date, foodPortion)
        try {
            val foodRecorderView = elreTraPlusService.editFood(taskId, dayId, body).toFoodRecorderView()
            emit(Result.Success(foodRecorderView))
        } catch (e: Exception) {
            emit(Result.Error(e))
        }
    }.flowOn(Dispatchers.IO)


    override suspend fun delete(taskId: Int, dayId: Int, foodEntryId: Int): Flow<Result<TaskDetailsView.FoodRecorder>> = flow {
        emit(Result.Loading)
        try {
            val foodRecorderView = elreTraPlusService.deleteFood(taskId, dayId, foodEntryId).toFoodRecorderView()
            emit(Result.Success(foodRecorderView))
        } catch (e: Exception) {
            emit(Result.Error(e))
        }
    }.flowOn(Dispatchers.IO)
}
