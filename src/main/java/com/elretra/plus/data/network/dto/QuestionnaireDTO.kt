/*
 * Models a questionnaire both as it is received and as it is submitted. Res is parsed from JSON
 * and converted into a QuestionnaireView, taking its questions and their nested answers with it.
 * Req sends answers back under a questionnaire id.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.QuestionnaireView
import com.google.gson.annotations.SerializedName

sealed class QuestionnaireDTO {
    data class Res(
        @SerializedName("id")
        val id: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("questions")
        val questions: List<QuestionnaireQuestionDTO.Res>,
        @SerializedName("mandatory")
        val isMandatory: Boolean
    ) : QuestionnaireDTO() {
        /**
         * The last argument is always false here, whatever the response contains. Questions are
         * converted in list order.
         */
        fun toQuestionnaireView() = QuestionnaireView(
            id,
            title,
            questions.map { it.toQuestionnaireQuestionView() },
            isMandatory,
            false
        )
    }

    /**
     * Submission body that pairs a questionnaire id with a list of QuestionnaireAnswerDTO.Req
     * entries.
     */
    data class Req(
        @SerializedName("id")
        val id: Int,
        @SerializedName("answers")
        val answers: List<QuestionnaireAnswerDTO.Req>
    ) : QuestionnaireDTO()
}
