/*
 * Fetches food data from ElreTraPlusService as cold flows, either searching foods by name or
 * saving one chosen food and portion to a task day. Each flow first emits Result.Loading. It then
 * emits a Success holding mapped views, or an Error wrapping the caught exception, and runs its
 * work on Dispatchers.IO through flowOn.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.network.dto.FoodDTO
import com.elretra.plus.data.network.dto.FoodPortionDTO
import com.elretra.plus.data.network.dto.FoodRecorderDayDTO
import com.elretra.plus.data.view.FoodPortionView
import com.elretra.plus.data.view.FoodView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import com.elretra.plus.utils.btpDateTimeFormatter

import java.time.LocalDateTime

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FoodsRepositoryImpl @Inject constructor(
    private val elreTraPlusService: ElreTraPlusService
) : FoodsRepository {

    /**
     * Each DTO found for the query becomes a FoodView, so a search with no matches yields a
     * Success with an empty list rather than an Error.
     */
    override fun search(query: String): Flow<Result<List<FoodView>>> = flow {
        emit(Result.Loading)

        try {
            emit(Result.Success(elreTraPlusService.searchFoods(name = query).map { d -> d.toFoodView() }))
        } catch (e: Exception) {
            emit(Result.Error(e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Wraps the single food in a one-item list, stamped with the formatted date, and sends only
     * the food and portion ids. The response is converted into the updated FoodRecorder view.
     */
    override fun addFood(
        taskId: Int,
        dayId: Int,
        food: FoodView,
        foodPortion: FoodPortionView,
        date: LocalDateTime
    ): Flow<Result<TaskDetailsView.FoodRecorder>> = flow {
        emit(Result.Loading)

        // The request is built outside the try, so formatting errors are not reported as Result.Error
        val foods = FoodRecorderDayDTO.Req.Foods(
            foods = listOf(
                FoodDTO.Req(
                    id = food.id,
                    date = btpDateTimeFormatter.format(date),
                    foodPortion = FoodPortionDTO.Req(
                        id = foodPortion.id
                    )
                )
            )
        )

        // Both the service call and the conversion of its response sit inside the try, so a
        // failure in either reaches collectors as Result.Error.
        try {
            val response = elreTraPlusService.saveFoods(
                taskId = taskId,
                dayId = dayId,
                foods = foods
            )

            emit(Result.Success(response.toFoodRecorderView()))
        } catch (e: Exception) {
            emit(Result.Error(e))
        }
    }.flowOn(Dispatchers.IO)
}
