/*
 * Holds the type-specific details of a task as a sealed hierarchy with one Parcelable data class
 * per kind: breathing biofeedback settings, a food recorder spanning several days, and an
 * interview made of questionnaires. Each class writes its fields to a Parcel in a fixed order, and
 * its CREATOR reads them back in that same order, so any change to the field order must be made in
 * both places. Enums travel as their constant names and are restored with valueOf, and booleans
 * travel as ints. Nested day and questionnaire views are written inline after their count.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

sealed class TaskDetailsView {
    data class Biofeedback(
            val biofeedbackType: BiofeedbackTypeView,
            val inhalePercentage: Double,
            val holdPercentage: Double,
            val exhalePercentage: Double,
            val hold2Percentage: Double,
            val breathRate: Double,
            val isBreathRateGuidanceEnabled: Boolean,
            val breathingType: BreathingTypeView,
            val biofeedbackDescription: String?): TaskDetailsView(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                // The enum is stored by name, and valueOf on read throws IllegalArgumentException
                // if the name matches no BiofeedbackTypeView constant.
                writeString(biofeedbackType.name)
                writeDouble(inhalePercentage)
                writeDouble(holdPercentage)
                writeDouble(exhalePercentage)
                writeDouble(hold2Percentage)
                writeDouble(breathRate)
                // The boolean is written as 1 or 0, and reading treats any nonzero int as true.
                writeInt(if(isBreathRateGuidanceEnabled) 1 else 0)
                writeString(breathingType.name)
                // writeString accepts null, so the nullable description round-trips, and
                // readString is used without a non-null assertion.
                writeString(biofeedbackDescription)
            }
        }

        /**
         * The companion object is named CREATOR so that Android's Parcelable machinery finds a
         * static CREATOR field on the class.
         */
        companion object CREATOR : Parcelable.Creator<Biofeedback> {
            override fun createFromParcel(parcel: Parcel): Biofeedback {
                // Arguments are read positionally in the order writeToParcel wrote them; for
                // example, the five readDouble calls fill inhale, hold, exhale, hold2 and
                // breathRate in turn.
                return Biofeedback(
                        BiofeedbackTypeView.valueOf(parcel.readString()!!),
                        parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readInt() != 0,
                        BreathingTypeView.valueOf(parcel.readString()!!),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Biofeedback?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class FoodRecorder(
            val start: LocalDateTime,
            val end: LocalDateTime,
            val days: List<FoodRecorderDayView>,
            val patientInfoRequired: Boolean
    ): TaskDetailsView(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // LocalDateTime is Serializable, so it goes through Java serialization here and is
            // cast back to LocalDateTime on read.
            dest.writeSerializable(start)
            dest.writeSerializable(end)
            // The size comes before the days so that the reader knows how many nested day records
            // to consume.
            dest.writeInt(days.size)
            days.forEach {
                it.writeToParcel(dest, flags)
            }
            dest.writeInt(if (patientInfoRequired) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<FoodRecorder> {
            override fun createFromParcel(parcel: Parcel): FoodRecorder {
                return FoodRecorder(
                        parcel.readSerializable() as LocalDateTime,
                        parcel.readSerializable() as LocalDateTime,
                        ArrayList<FoodRecorderDayView>().also { days ->
                            for (i in 0 until parcel.readInt()) {
                                // parcel.readInt() is evaluated once when the range is built,
                                // before any day is read; for example, a count of 2 makes the loop
                                // read exactly two day records from the shared parcel.
                                days.add(FoodRecorderDayView.CREATOR.createFromParcel(parcel))
                            }
                        },
                        parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<FoodRecorder?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Interview(
            val title: String,
            val questionnaires: List<QuestionnaireView>
    ): TaskDetailsView(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeInt(questionnaires.size)
            questionnaires.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Interview> {
            override fun createFromParcel(parcel: Parcel): Interview {
                return Interview(parcel.readString()!!,
                        ArrayList<QuestionnaireView>().also { questionnaires ->
                            for (i in 0 until parcel.readInt()) {
                                // Each questionnaire reads its own fields from the same parcel, so
                                // questionnaires must be read back in the order they were written.
                                questionnaires.add(QuestionnaireView.CREATOR.createFromParcel(parcel))
                            }
                        })
            }

            override fun newArray(size: Int): Array<Interview?> {
                return arrayOfNulls(size)
            }
        }
    }

}
