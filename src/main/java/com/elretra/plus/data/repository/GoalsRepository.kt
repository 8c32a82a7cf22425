/*
 * Contract for loading goals as a flow of Result-wrapped GoalView lists.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.view.GoalView
import com.elretra.plus.internal.Result

import kotlinx.coroutines.flow.Flow

interface GoalsRepository {
    suspend fun getGoals(): Flow<Result<List<GoalView>>>
}
