/*
 * Runs a questionnaire as a queue of questions answered one at a time: onQuestionnaire seeds the
 * queue with the top-level questions, and each onAnswerSelected records the pair and emits the
 * next question. An answer's follow-up questions go ahead of what remains, so a branch is finished
 * before later questions.
 */
package com.elretra.plus.ui.task.interview.questionnaire

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elretra.plus.data.view.QuestionnaireAnswerView
import com.elretra.plus.data.view.QuestionnaireQuestionView
import com.elretra.plus.data.view.QuestionnaireView
import com.elretra.plus.ui.task.interview.QuestionAnswer
import javax.inject.Inject

class QuestionnaireViewModel @Inject constructor() : ViewModel() {

    private var questionQueue = mutableListOf<QuestionnaireQuestionView>()

    private val _questionsAnswers = mutableListOf<QuestionAnswer>()
    val questionsAnswers: List<QuestionAnswer> = _questionsAnswers

    private val _didCompleteQuestionnaire = MutableLiveData<Boolean>()
    val didCompleteQuestionnaire: LiveData<Boolean> = _didCompleteQuestionnaire

    private val _progress = MutableLiveData<Int>()
    val progress: LiveData<Int> = _progress

    private val _question = MutableLiveData<QuestionnaireQuestionView?>()
    val question: LiveData<QuestionnaireQuestionView?> = _question

    val testInProgress: Boolean
        get() = _questionsAnswers.isNotEmpty()

    fun onQuestionnaire(questionnaire: QuestionnaireView) {
        // A recreated activity calls this again; the questionnaire under way keeps its queue.
        if (_question.value != null) return
        questionQueue = questionnaire.questions.toMutableList()
        loadNextQuestion()
    }

    fun onAnswerSelected(question: QuestionnaireQuestionView, answer: QuestionnaireAnswerView) {
        _questionsAnswers.add(QuestionAnswer(question, answer))

        if (answer.hasQuestions) {
            // Inserting at index 0 keeps the follow-ups in their order and asks them before the
            // rest of the queue.
            questionQueue.addAll(0, answer.questions)
        } else {
            val currentProgress = _progress.value ?: 0
            // Splits what is left of 100 between this question and those still queued, by integer
            // division; from 0 with three queued, 100/4 gives 25, then 25 + 75/3 gives 50.
            _progress.value = currentProgress + (100 - currentProgress) / (questionQueue.size + 1)
        }
        loadNextQuestion()
    }

    private fun loadNextQuestion() {
        val question = questionQueue.removeFirstOrNull()
        _question.value = question
        // An empty queue gives null, which marks the questionnaire as complete.
        _didCompleteQuestionnaire.value = question == null
    }
}
