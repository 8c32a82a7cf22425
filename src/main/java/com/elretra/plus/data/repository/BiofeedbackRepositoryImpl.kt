/*
 * Builds a biofeedback test submission from recorded heart-rate samples, uploads it and reports
 * progress as a flow of Result values that starts with Loading. The request is saved to
 * preferences before the network call and removed only after a biofeedback response is mapped, so
 * a failed upload leaves it in the cache. All of this upstream work runs on the IO dispatcher.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.network.dto.SessionDTO
import com.elretra.plus.data.network.dto.TaskDetailsDTO
import com.elretra.plus.data.network.dto.TestDTO
import com.elretra.plus.data.preferences.Preferences
import com.elretra.plus.data.view.BiofeedbackView
import com.elretra.plus.internal.Result
import com.elretra.plus.utils.btpDateTimeFormatter
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class BiofeedbackRepositoryImpl @Inject constructor(
    private val elreTraPlusService: ElreTraPlusService,
    private val preferences: Preferences
) : BiofeedbackRepository {

    override fun saveBiofeedback(
        taskId: Int,
        startDateTime: LocalDateTime,
        bpm: List<Int>
    ): Flow<Result<BiofeedbackView>> = flow {
        emit(Result.Loading)
        val endDateTime = LocalDateTime.now()
        val dateTimeText = endDateTime.format(btpDateTimeFormatter)
        // Counts whole seconds and drops any fraction: a start at 10:00:00.9 and an end at
        // 10:00:02.1 give 1, and a start later than now gives a negative value.
        val duration = ChronoUnit.SECONDS.between(startDateTime, endDateTime)
        val session = SessionDTO(
            taskId,
            dateTimeText,
            duration.toDouble(),
        )
        val taskDetails = TaskDetailsDTO.Req.Biofeedback(bpm.toIntArray())
        val req = TestDTO.Req(session, taskDetails)
        // Cached until the server confirms the upload
        preferences.testsCacheAdd(req)
        try {
            val res = elreTraPlusService.saveTest(req)
            // Any other response type throws here, which skips the cache removal and emits Error
            // instead.
            val biofeedbackView = (res as TestDTO.Res.SuccessData.Biofeedback).toBiofeedbackView()
            preferences.testsCacheRemove(req)
            emit(Result.Success(biofeedbackView))
        } catch (e: Exception) {
            emit(Result.Error(e))
        }
    }.flowOn(Dispatchers.IO)

}
