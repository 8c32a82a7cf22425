/*
 * Supplies home-screen data as cold flows that each emit Loading and then one Success or Error,
 * catching exceptions around the network calls instead of throwing them. Loading tasks first
 * resends tests cached in preferences, then fetches the tasks, schedules notifications for those
 * starting today and hides tasks of UNKNOWN type. Task details are mapped to a view according to
 * the response subtype. Only the subscription flow is moved to Dispatchers.IO; the other two run
 * in the collector's context.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.network.dto.TaskDetailsDTO
import com.elretra.plus.data.network.dto.TestDTO
import com.elretra.plus.data.preferences.Preferences
import com.elretra.plus.data.view.ANSControlSubscriptionView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.data.view.TaskTypeView
import com.elretra.plus.data.view.TaskView
import com.elretra.plus.internal.Result
import com.elretra.plus.internal.exception.BTPException
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException

class HomeRepositoryImpl @Inject constructor(
    private val elreTraPlusService: ElreTraPlusService,
    private val preferences: Preferences,
    private val notificationRepository: NotificationRepository
) : HomeRepository {

    override suspend fun getANSControlSubscription(): Flow<Result<ANSControlSubscriptionView>> =
        flow {
            emit(Result.Loading)
            try {
                val response = elreTraPlusService.getANSControlSubscription()
                emit(Result.Success(response.toANSControlSubscriptionView()))
            } catch (exception: Exception) {
                emit(Result.Error(exception))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun getTasks(): Flow<Result<List<TaskView>>> =
        flow {
            emit(Result.Loading)
            // The cached tests are resent before the task fetch. Per-test failures are swallowed
            // inside, so the task list still loads when resending fails.
            checkTestsCacheAndSyncInconsistencies()
            try {
                val tasks = elreTraPlusService.getTasks().map { it.toTaskView() }
                scheduleNotifications(tasks)
                // Notifications are scheduled from the unfiltered list, so a task of UNKNOWN type
                // that starts today still gets one.
                emit(Result.Success(tasks.filter { it.taskType != TaskTypeView.UNKNOWN }))
            } catch (exception: Exception) {
                emit(Result.Error(exception))
            }
        }

    override suspend fun getTaskDetails(taskId: Int): Flow<Result<TaskDetailsView>> =
        flow {
            emit(Result.Loading)
            try {
                when (val response = elreTraPlusService.getTaskDetails(taskId)) {
                    is TaskDetailsDTO.Res.Biofeedback ->
                        emit(Result.Success(response.toBiofeedbackView()))
                    is TaskDetailsDTO.Res.Interview ->
                        emit(Result.Success(response.toInterviewView()))
                    is TaskDetailsDTO.Res.FoodRecorder ->
                        emit(Result.Success(response.toFoodRecorderView()))
                    else ->
                        emit(Result.Error(BTPException("Unhandled task details result $response")))
                }

            } catch (exception: Exception) {
                emit(Result.Error(exception))
            }
        }

    /**
     * A cached test is removed when it saves or is rejected with HTTP 403. Any other failure keeps
     * it for the next getTasks call. For example, with three cached tests where one saves, one
     * gets 403 and one times out, two are removed and one stays.
     */
    private suspend fun checkTestsCacheAndSyncInconsistencies() {
        val deleteCache = mutableListOf<TestDTO.Req>()

        // resend cached tests and remove from cache those saved successfully or rejected with HTTP 403
        preferences.testsCacheGetAll().forEach { test ->
            try {
                elreTraPlusService.saveTest(test)
                deleteCache.add(test)
            } catch (exception: Exception) {
                if (exception is HttpException && exception.code() == 403) {
                    deleteCache.add(test)
                }
            }
        }
        // Skips the preferences write when no test succeeded or was rejected.
        if (deleteCache.isNotEmpty())
            preferences.testsCacheRemove(*deleteCache.toTypedArray())
    }

    private fun scheduleNotifications(tasks: List<TaskView>) {
        // Only the calendar date of the start is compared with today's date from the system clock,
        // so the time of day is ignored.
        tasks
            .filter { it.start.toLocalDate() == LocalDate.now() }
            .forEach { notificationRepository.scheduleNotification(it) }
    }
}
