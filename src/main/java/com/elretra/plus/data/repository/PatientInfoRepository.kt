/*
 * Contract for saving a task's height and weight, returning food recorder details as a Result
 * flow.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import kotlinx.coroutines.flow.Flow

interface PatientInfoRepository {
  fun savePatientInfo(
    taskId: Int,
    height: Int,
    weight: Double,
  ): Flow<Result<TaskDetailsView.FoodRecorder>>
}
