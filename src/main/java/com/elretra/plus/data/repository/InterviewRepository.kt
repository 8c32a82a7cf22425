/*
 * Declares how a finished questionnaire for a task is saved, with its start time and answers, and
 * returns the outcome as a flow of Result wrapping the test response.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.dto.TestDTO
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.task.interview.QuestionnaireQuestionsAnswers
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

interface InterviewRepository {
    suspend fun saveInterview(
        taskId: Int,
        startDateTime: LocalDateTime,
        questionnaireQuestionsAnswersList: List<QuestionnaireQuestionsAnswers>
    ): Flow<Result<TestDTO.Res>>
}
