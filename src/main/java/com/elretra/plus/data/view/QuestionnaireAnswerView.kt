/*
 * Represents a questionnaire answer with a title, a value and any follow-up questions, and parcels
 * the question list as a count followed by each question's own fields.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable

data class QuestionnaireAnswerView(val title: String, val value: String, val questions: List<QuestionnaireQuestionView>) : Parcelable {
    /**
     * Computed on each access from the current list rather than stored, so it is neither written
     * to the parcel nor part of the data class equality.
     */
    val hasQuestions get() = questions.isNotEmpty()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuestionnaireAnswerView> {
            override fun createFromParcel(parcel: Parcel): QuestionnaireAnswerView {
                return QuestionnaireAnswerView(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    with (parcel) {
                        // A count of zero produces an empty list, which makes hasQuestions false
                        // after unparcelling.
                        val n = readInt()
                        val list = mutableListOf<QuestionnaireQuestionView>()
                        for (i in 0 until n) {
                            list.add(QuestionnaireQuestionView.CREATOR.createFromParcel(this))
                        }
                        list
                    }
                )
            }

            override fun newArray(size: Int): Array<QuestionnaireAnswerView?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(value)
        parcel.writeInt(questions.size)
        questions.forEach { it.writeToParcel(parcel, flags) }
    }
}
