/*
 * Describes a questionnaire question received from the server and converts it into a
 * QuestionnaireQuestionView. Its answers are QuestionnaireAnswerDTO.Res, which can hold further
 * questions of this type, so the conversion walks the nested structure recursively.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.QuestionnaireQuestionView
import com.google.gson.annotations.SerializedName

sealed class QuestionnaireQuestionDTO {
    data class Res(
        @SerializedName("question_code")
        val questionCode: String,
        @SerializedName("question_type")
        val questionType: QuestionnaireQuestionTypeDTO,
        @SerializedName("title")
        val title: String,
        @SerializedName("nota_bene")
        val notaBene: String?,
        @SerializedName("answers")
        val answers: List<QuestionnaireAnswerDTO.Res>,
        @SerializedName("mandatory")
        val mandatory: Boolean
    ) : QuestionnaireQuestionDTO() {
        /**
         * notaBene is passed through as a nullable value. The question type is converted with
         * toQuestionnaireQuestionTypeView, and each answer with toQuestionnaireAnswerView, which
         * in turn converts that answer's sub-questions through this method.
         */
        fun toQuestionnaireQuestionView(): QuestionnaireQuestionView = QuestionnaireQuestionView(
            questionCode,
            questionType.toQuestionnaireQuestionTypeView(),
            title,
            notaBene,
            answers.map { it.toQuestionnaireAnswerView() },
            mandatory
        )
    }
}
