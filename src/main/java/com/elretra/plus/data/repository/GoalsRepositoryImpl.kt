/*
 * Loads goals from ElreTraPlusService on Dispatchers.IO. It emits Result.Loading, then either the
 * mapped goals or the caught exception as Result.Error.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.view.GoalView
import com.elretra.plus.data.view.TaskTypeView
import com.elretra.plus.internal.Result

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GoalsRepositoryImpl @Inject constructor(
    private val elreTraPlusService: ElreTraPlusService
) : GoalsRepository {

    override suspend fun getGoals(): Flow<Result<List<GoalView>>> = flow {
        emit(Result.Loading)

        try {
            // Goals are mapped first and then filtered, so any goal whose task type maps to
            // UNKNOWN is left out of the Success list.
            emit(Result.Success(
                elreTraPlusService.getGoals().map { it.toGoalView() }
                    .filter { it.taskType !== TaskTypeView.UNKNOWN }
            ))
        } catch (ex: Exception) {
            emit(Result.Error(ex))
        }
    }.flowOn(Dispatchers.IO)
}
