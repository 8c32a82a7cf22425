/*
 * Models a questionnaire answer in both directions. Req pairs a question code with a chosen value
 * for submission. Res describes a returned answer that may carry its own nested questions.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.QuestionnaireAnswerView
import com.google.gson.annotations.SerializedName

sealed class QuestionnaireAnswerDTO {
    data class Req(
        @SerializedName("question_code")
        val questionCode: String,
        @SerializedName("value")
        val value: String
    ) : QuestionnaireAnswerDTO()

    data class Res(
        @SerializedName("title")
        val title: String,
        @SerializedName("value")
        val value: String,
        @SerializedName("sub-questions")
        val questions: List<QuestionnaireQuestionDTO.Res>
    ) : QuestionnaireAnswerDTO() {
        /**
         * Recurses through QuestionnaireQuestionDTO.Res, which maps its answers back through this
         * method, so one call converts a whole tree of answers and sub-questions. An empty
         * sub-question list yields an empty list.
         */
        fun toQuestionnaireAnswerView() = QuestionnaireAnswerView(
            title,
            value,
            questions.map { it.toQuestionnaireQuestionView() }
        )
    }
}
