/*
 * Saves a patient's height and weight for a food-recorder task through the network service and
 * reports progress as a cold Flow of Result values. Loading comes first, then Success with the
 * mapped view or Error with the caught exception.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.network.dto.FoodRecorderPatientInfoDTO
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PatientInfoRepositoryImpl @Inject constructor(
  private val elreTraPlusService: ElreTraPlusService,
) : PatientInfoRepository {

  override fun savePatientInfo(
    taskId: Int,
    height: Int,
    weight: Double,
  ): Flow<Result<TaskDetailsView.FoodRecorder>> = flow {
    emit(Result.Loading)
    val req = FoodRecorderPatientInfoDTO.Req(
      weight = weight,
      heightInCm = height,
    )
    try {
      val res = elreTraPlusService.saveFoodRecorderPatientInfo(
        taskId = taskId,
        requiredInfo = req,
      )
      // Maps the response to the recorder view, so a mapping failure also ends in Error.
      val foodRecorder = res.toFoodRecorderView()
      emit(Result.Success(foodRecorder))
    } catch (e: Exception) {
      emit(Result.Error(e))
    }
  }.flowOn(Dispatchers.IO)
}
