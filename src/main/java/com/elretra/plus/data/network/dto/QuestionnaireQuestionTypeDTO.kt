/*
 * Turns question type codes from JSON into constants, whose id then selects the matching
 * QuestionnaireQuestionTypeView.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.QuestionnaireQuestionTypeView
import com.google.gson.annotations.SerializedName

enum class QuestionnaireQuestionTypeDTO(val id: Int) {

    @SerializedName("1")
    CLOSED_SINGLE(1),
    @SerializedName("2")
    CLOSED_MULTIPLE(2),
    @SerializedName("3")
    OPEN(3),
    @SerializedName("4")
    SCALAR(4);

    fun toQuestionnaireQuestionTypeView(): QuestionnaireQuestionTypeView {
        return QuestionnaireQuestionTypeView.get(id)
    }

    companion object {
        private val ENUM_MAP = entries.associateBy { it.id }

        /**
         * An id with no constant, such as 5, makes the !! operator throw a NullPointerException.
         */
        operator fun get(id: Int) = ENUM_MAP[id]!!
    }

}
