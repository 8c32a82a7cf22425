/*
 * Builds an interview submission from the answered questionnaires, caches it locally, then sends
 * it to the service and reports progress as a flow of Result values. Nothing is timed, built or
 * cached until the flow is collected. Collecting it emits Loading first, then Success or Error
 * from the service call, with the work running on the IO dispatcher.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.network.dto.QuestionnaireAnswerDTO
import com.elretra.plus.data.network.dto.QuestionnaireDTO
import com.elretra.plus.data.network.dto.SessionDTO
import com.elretra.plus.data.network.dto.TaskDetailsDTO
import com.elretra.plus.data.network.dto.TestDTO
import com.elretra.plus.data.preferences.Preferences
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.task.interview.QuestionnaireQuestionsAnswers
import com.elretra.plus.utils.btpDateTimeFormatter
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class InterviewRepositoryImpl @Inject constructor(
  private val elreTraPlusService: ElreTraPlusService,
  private val preferences: Preferences,
) : InterviewRepository {

  override suspend fun saveInterview(
    taskId: Int,
    startDateTime: LocalDateTime,
    questionnaireQuestionsAnswersList: List<QuestionnaireQuestionsAnswers>,
  ): Flow<Result<TestDTO.Res>> = flow {
    emit(Result.Loading)
    val endDateTime = LocalDateTime.now()
    // Counts whole seconds between start and now, truncated: a start at 10:00:00.8 and an end at
    // 10:01:30.2 gives 89. A start later than now gives a negative count.
    val duration = ChronoUnit.SECONDS.between(startDateTime, endDateTime)
    val session = SessionDTO(
      taskId = taskId,
      completionDateTimeString = endDateTime.format(btpDateTimeFormatter),
      durationSeconds = duration.toDouble(),
    )
    // Each questionnaire becomes one request entry in list order, and each answer keeps only its
    // question code and value.
    val questionnaires =
      questionnaireQuestionsAnswersList.map { questionnaireQuestionsAnswers ->
        QuestionnaireDTO.Req(
          id = questionnaireQuestionsAnswers.questionnaireId,
          answers = questionnaireQuestionsAnswers.questionsAnswers.map { questionAnswer ->
            QuestionnaireAnswerDTO.Req(
              questionCode = questionAnswer.question.questionCode,
              value = questionAnswer.answer.value,
            )
          },
        )
      }
    val interviewReq = TaskDetailsDTO.Req.Interview(questionnaires)
    val req = TestDTO.Req(session, interviewReq)
    // The request is cached before sending, so it stays stored if saveTest throws; it is removed
    // only after the service returns.
    preferences.testsCacheAdd(req)
    try {
      val res = elreTraPlusService.saveTest(req)
      preferences.testsCacheRemove(req)
      emit(Result.Success(res))
    } catch (e: Exception) {
      emit(Result.Error(e))
    }
  }.flowOn(Dispatchers.IO)
}
