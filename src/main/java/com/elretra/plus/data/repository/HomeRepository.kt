/*
 * Contract for loading the task list, one task's details by id, and the ANS control subscription,
 * each delivered as a flow of Result values.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.view.ANSControlSubscriptionView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.data.view.TaskView
import com.elretra.plus.internal.Result

import kotlinx.coroutines.flow.Flow

interface HomeRepository {
    suspend fun getTasks(): Flow<Result<List<TaskView>>>

    suspend fun getTaskDetails(taskId: Int): Flow<Result<TaskDetailsView>>

    suspend fun getANSControlSubscription(): Flow<Result<ANSControlSubscriptionView>>
}
