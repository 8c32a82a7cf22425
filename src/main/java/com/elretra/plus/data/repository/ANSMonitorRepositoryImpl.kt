/*
 * Builds a test request from a finished ANS monitor session, caches it locally, posts it to the
 * service and emits loading, then success or error, on the IO dispatcher. The request leaves the
 * cache only after the service returns an ANS monitor result.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.network.dto.SessionDTO
import com.elretra.plus.data.network.dto.TaskDetailsDTO
import com.elretra.plus.data.network.dto.TestDTO
import com.elretra.plus.data.preferences.Preferences
import com.elretra.plus.data.view.ANSMonitorView
import com.elretra.plus.internal.Result
import com.elretra.plus.utils.btpDateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import javax.inject.Inject

class ANSMonitorRepositoryImpl @Inject constructor(
    private val elreTraPlusService: ElreTraPlusService,
    private val preferences: Preferences
) : ANSMonitorRepository {

    override fun saveANSMonitor(
        taskId: Int,
        startDateTime: LocalDateTime,
        bpm: List<Int>
    ): Flow<Result<ANSMonitorView>> = flow {
        emit(Result.Loading)

        // The end time is taken when the flow is collected. ChronoUnit.SECONDS truncates, e.g.
        // 10:00:00.9 to 10:00:02.1 gives 1.0 seconds.
        val endDateTime = LocalDateTime.now()
        val sessionDTO = SessionDTO(
            taskId = taskId,
            completionDateTimeString = endDateTime.format(btpDateTimeFormatter),
            durationSeconds = ChronoUnit.SECONDS.between(startDateTime, endDateTime).toDouble()
        )
        val taskDetails = TaskDetailsDTO.Req.ANSMonitor(bpm.toIntArray())
        val test = TestDTO.Req(sessionDTO, taskDetails)
        // Caching before the call keeps the request stored if sending fails.
        preferences.testsCacheAdd(test)

        try {
            val res = elreTraPlusService.saveTest(test)
            // Any other response type throws ClassCastException, which is caught below and leaves
            // the request cached.
            val ansMonitorView = (res as TestDTO.Res.SuccessData.ANSMonitor).toANSMonitorView()
            preferences.testsCacheRemove(test)
            emit(Result.Success(ansMonitorView))
        }
        catch (ex: Exception) {
            emit(Result.Error(ex))
        }
    }
        .flowOn(Dispatchers.IO)

}
