/*
 * This groups the answers from one questionnaire under its id for saving.
 */
package com.elretra.plus.ui.task.interview

data class QuestionnaireQuestionsAnswers(
        val questionnaireId: Int,
        val questionsAnswers: List<QuestionAnswer>
)
