/*
 * Maps numeric question type ids to entries; get throws a NullPointerException for an id with no
 * entry.
 */
package com.elretra.plus.data.view

@Suppress("unused")
enum class QuestionnaireQuestionTypeView(val id: Int) {
    CLOSED_SINGLE(1),
    CLOSED_MULTIPLE(2),
    OPEN(3),
    SCALAR(4);

    companion object {
        operator fun get(id: Int): QuestionnaireQuestionTypeView {
            return values().map { it.id to it }.toMap()[id]!!
        }
    }
}
