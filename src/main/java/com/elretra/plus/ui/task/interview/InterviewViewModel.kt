/*
 * Drives an interview for one task: the screen passes in the task id and its questionnaires,
 * reports each finished questionnaire with its question–answer pairs, and then calls save. Each
 * completed questionnaire is marked in place and published again, and a flag tracks whether all
 * mandatory ones are done. The answers collect in a list, which save sends along with the task id
 * and the time this view model was created. Saving collects a stream whose loading, success and
 * error results become the saving flag, a MUS or NQ view, a success event or an error.
 */
package com.elretra.plus.ui.task.interview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elretra.plus.data.network.dto.TestDTO
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.repository.InterviewRepository
import com.elretra.plus.data.view.MUSView
import com.elretra.plus.data.view.NQView
import com.elretra.plus.data.view.QuestionnaireView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.shared.HelperViewModel
import java.time.LocalDateTime
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InterviewViewModel @Inject constructor(
        private val interviewRepository: InterviewRepository,
        helperRepository: HelperRepository
) : HelperViewModel(helperRepository) {

    private var interviewJob: Job? = null

    /**
     * This has no value until onTaskIdAndInterview runs, and save reads it, so calling save first
     * throws IllegalStateException.
     */
    private var taskId: Int by Delegates.notNull()

    /**
     * This is set once when the view model is created, so every save reports the same interview
     * start time.
     */
    private val startDateTime = LocalDateTime.now()

    private val _questionnaires = MutableLiveData<List<QuestionnaireView>>()
    val questionnaires: LiveData<List<QuestionnaireView>> = _questionnaires

    private val _didCompleteMandatoryQuestionnaires = MutableLiveData<Boolean>()
    val didCompleteMandatoryQuestionnaires: LiveData<Boolean>
        get() = _didCompleteMandatoryQuestionnaires

    /**
     * Each onCompletedQuestionnaire call adds one entry, so completing the same id twice adds two
     * entries, and save sends the whole list.
     */
    private val questionnaireQuestionsAnswersList = mutableListOf<QuestionnaireQuestionsAnswers>()

    internal val _isSavingInterview = MutableLiveData<Boolean>()
    val isSavingInterview: LiveData<Boolean> = _isSavingInterview

    internal val _musView = MutableLiveData<MUSView>()
    val musView: LiveData<MUSView> = _musView

    internal val _nqView = MutableLiveData<NQView>()
    val nqView: LiveData<NQView> = _nqView

    /**
     * This becomes true as soon as one questionnaire has been reported as completed.
     */
    val testInProgress
        get() = questionnaireQuestionsAnswersList.isNotEmpty()

    fun onTaskIdAndInterview(taskId: Int, interview: TaskDetailsView.Interview) {
        this.taskId = taskId

        _questionnaires.value = interview.questionnaires
    }

    fun onCompletedQuestionnaire(questionnaireId: Int, questionsAnswers: List<QuestionAnswer>) {
        // This throws if onTaskIdAndInterview has not set the questionnaires yet, and an id that
        // is not in the list also throws.
        val questionnaires = _questionnaires.value!!

        val questionnaireIndex = questionnaires.indexOfFirst { it.id == questionnaireId }

        if (questionnaireIndex == -1) {
            throw IllegalStateException()
        }

        val questionnaire = questionnaires[questionnaireIndex]
        questionnaire.isCompleted = true

        // True only when every mandatory questionnaire has been completed (also when none is).
        _didCompleteMandatoryQuestionnaires.value = questionnaires
                .filter { it.isMandatory }
                .map { it.isCompleted }
                .fold(true) { acc, elem -> acc && elem }

        // The list is the same object, changed in place, and setting it again makes observers see
        // the new isCompleted flags.
        _questionnaires.value = questionnaires

        questionnaireQuestionsAnswersList.add(QuestionnaireQuestionsAnswers(questionnaireId, questionsAnswers))
    }

    fun save() {
        // Any earlier save is cancelled so that only one result stream is collected at a time.
        cancelInterviewJob()
        interviewJob = viewModelScope.launch {
            interviewRepository.saveInterview(taskId, startDateTime, questionnaireQuestionsAnswersList).collect {
                if (it is Result.Success) {
                    _isSavingInterview.postValue(false)
                    when (val data = it.data) {
                        is TestDTO.Res.SuccessData -> {
                            when (data) {
                                is TestDTO.Res.SuccessData.MUS ->
                                    _musView.postValue(data.toMUSView())
                                is TestDTO.Res.SuccessData.NQ ->
                                    _nqView.postValue(data.toNQView())
                                else -> {
                                    // A success payload that is neither MUS nor NQ is reported as
                                    // an error.
                                    handleThrowable(Throwable("Unhandled result data ${it.data}"))
                                }
                            }
                        }
                        is TestDTO.Res.SuccessEmpty -> {
                            _event.postValue(Event.Success)
                        }
                    }
                } else if (it is Result.Error) {
                    _isSavingInterview.postValue(false)
                    handleThrowable(it.exception)
                    // Cancelling its own job stops collecting anything the stream emits after the
                    // error.
                    cancelInterviewJob()
                } else if(it == Result.Loading) {
                    _isSavingInterview.postValue(true)
                }
            }
        }
    }

    internal fun cancelInterviewJob() {
        interviewJob?.let { it.cancel() }
        interviewJob = null
    }
}
