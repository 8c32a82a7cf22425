/*
 * This pairs one questionnaire question with the chosen answer, and Parcelize lets it be passed in
 * a Bundle or Intent.
 */
package com.elretra.plus.ui.task.interview

import android.os.Parcelable
import com.elretra.plus.data.view.QuestionnaireAnswerView
import com.elretra.plus.data.view.QuestionnaireQuestionView
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuestionAnswer(val question: QuestionnaireQuestionView, val answer: QuestionnaireAnswerView) : Parcelable
