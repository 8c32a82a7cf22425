/*
 * Holds one questionnaire question and converts it to and from a Parcel. writeToParcel writes the
 * fields in a fixed order, and CREATOR reads them back in that same order, so the two must change
 * together. Answers are nested by calling QuestionnaireAnswerView's own writeToParcel and CREATOR,
 * each one directly after the answer count.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable

@Suppress("unused", "MemberVisibilityCanBePrivate")
data class QuestionnaireQuestionView(

    val questionCode: String,
    val questionType: QuestionnaireQuestionTypeView,
    val title: String,
    val notaBene: String?,
    val answers: List<QuestionnaireAnswerView>,
    val mandatory: Boolean,

    ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(questionCode)
        // The type is stored by enum name and restored with valueOf, so renaming an entry breaks
        // parcels written earlier.
        out.writeString(questionType.name)
        out.writeString(title)
        out.writeString(notaBene)
        // The count tells the reader how many answers to read. For example, 3 here means three
        // QuestionnaireAnswerView records follow.
        out.writeInt(answers.size)
        answers.forEach {
            it.writeToParcel(out, flags)
        }
        // Parcel has no plain boolean write here, so the flag goes as 1 or 0. The reader takes any
        // nonzero value as true.
        out.writeInt(if (mandatory) 1 else 0)
    }

    companion object {
        @Suppress("unused") // used when unparceling
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionnaireQuestionView> = object :
            Parcelable.Creator<QuestionnaireQuestionView> {
            override fun createFromParcel(parcel: Parcel): QuestionnaireQuestionView {
                // Each !! throws if a stored string is null. Only notaBene is read without it and
                // may come back as null.
                return QuestionnaireQuestionView(
                    parcel.readString()!!,
                    QuestionnaireQuestionTypeView.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString(),
                    (0 until parcel.readInt()).map { QuestionnaireAnswerView.CREATOR.createFromParcel(parcel) },
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<QuestionnaireQuestionView?> {
                return arrayOfNulls(size)
            }
        }
    }
}
