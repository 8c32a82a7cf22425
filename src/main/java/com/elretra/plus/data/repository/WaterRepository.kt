/*
 * Saves a day's water intake, in millilitres, for a food-recorder task as a Result flow.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import kotlinx.coroutines.flow.Flow

interface WaterRepository {

  fun saveWater(
    taskId: Int,
    dayId: Int,
    waterInMl: Int,
  ): Flow<Result<TaskDetailsView.FoodRecorder>>
}
