/*
 * Sends one day's water amount for a task to the network service and wraps the outcome in a cold
 * Flow: Loading, then Success with the recorder view or Error with the thrown exception.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.network.dto.FoodRecorderDayDTO
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class WaterRepositoryImpl @Inject constructor(
  private val elreTraPlusService: ElreTraPlusService,
) : WaterRepository {

  override fun saveWater(
    taskId: Int,
    dayId: Int,
    waterInMl: Int,
  ): Flow<Result<TaskDetailsView.FoodRecorder>> = flow {
    emit(Result.Loading)
    val req = FoodRecorderDayDTO.Req.Water(
      waterInMl = waterInMl,
    )
    // The request runs on the IO dispatcher through flowOn, and collectors keep their own context.
    // Each new collection sends the request again.
    try {
      val res = elreTraPlusService.saveWater(
        taskId = taskId,
        dayId = dayId,
        water = req,
      )
      val foodRecorder = res.toFoodRecorderView()
      emit(Result.Success(foodRecorder))
    } catch (e: Exception) {
      emit(Result.Error(e))
    }
  }.flowOn(Dispatchers.IO)
}
