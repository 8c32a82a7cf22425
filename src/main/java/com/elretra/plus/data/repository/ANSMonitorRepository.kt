/*
 * Declares saving a finished ANS monitor session for a task, from its start time and bpm list, as
 * a flow of results.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.view.ANSMonitorView
import com.elretra.plus.internal.Result
import kotlinx.coroutines.flow.Flow
import java.time.LocalDateTime

interface ANSMonitorRepository {

    fun saveANSMonitor(
        taskId: Int,
        startDateTime: LocalDateTime,
        bpm: List<Int>
    ): Flow<Result<ANSMonitorView>>

}
