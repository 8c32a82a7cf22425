/*
 * Holds a questionnaire with its questions and converts it to and from a Parcel. The id and title
 * come first, then a question count followed by that many QuestionnaireQuestionView records, then
 * the two flags. CREATOR must read in exactly this order, because each nested question consumes
 * its own span of the parcel.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable

@Suppress("unused", "MemberVisibilityCanBePrivate")
data class QuestionnaireView(

    val id: Int,
    val title: String,
    val questions: List<QuestionnaireQuestionView>,
    val isMandatory: Boolean,
    var isCompleted: Boolean

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(title)
        // The count comes before the questions so that CREATOR knows how many nested records to
        // read, for example 0 for an empty list.
        out.writeInt(questions.size)
        questions.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(if (isMandatory) 1 else 0)
        // isCompleted is mutable, so the parcel records whatever value it holds at the moment of
        // writing.
        out.writeInt(if (isCompleted) 1 else 0)
    }

    companion object {
        @Suppress("unused") // used when unparceling
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionnaireView> = object :
            Parcelable.Creator<QuestionnaireView> {
            override fun createFromParcel(parcel: Parcel): QuestionnaireView {
                return QuestionnaireView(
                    parcel.readInt(),
                    parcel.readString()!!,
                    (0 until parcel.readInt()).map { QuestionnaireQuestionView.CREATOR.createFromParcel(parcel) },
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<QuestionnaireView?> {
                return arrayOfNulls(size)
            }
        }
    }
}
