/*
 * Declares saving a finished biofeedback session for a task, from its start time and bpm list, as
 * a flow of results.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.view.BiofeedbackView
import com.elretra.plus.internal.Result
import kotlinx.coroutines.flow.Flow
import java.time.LocalDateTime

interface BiofeedbackRepository {

    fun saveBiofeedback(
        taskId: Int,
        startDateTime: LocalDateTime,
        bpm: List<Int>
    ): Flow<Result<BiofeedbackView>>

}
