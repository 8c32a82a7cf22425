/*
 * Defines the Gson-mapped JSON shapes for task details, split into Req payloads and Res payloads
 * per task kind. Req variants only hold data: an interview's questionnaire list, or an IntArray of
 * bpm values under the key "data" for biofeedback and ANS monitor tasks. Each Res variant converts
 * itself into the matching TaskDetailsView. It delegates nested items to their own DTO mappers,
 * fills defaults for optional fields and parses date strings along the way.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.BreathingTypeView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.utils.btpDateTimeFormatter
import com.google.gson.annotations.SerializedName

import java.time.LocalDateTime

sealed class TaskDetailsDTO {
    sealed class Req {
        data class Interview(
            @SerializedName("questionnaires") val questionnaires: List<QuestionnaireDTO.Req>,
        ) : Req()

        /**
         * The bpm values are serialized under the JSON key "data", not "bpm".
         */
        data class Biofeedback(
            @SerializedName("data") val bpm: IntArray,
        ) : Req() {
            // Arrays are compared by content, not by reference.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // The exact class check means an ANSMonitor holding the same array is never equal
                // to a Biofeedback.
                if (javaClass != other?.javaClass) return false

                other as Biofeedback

                if (!bpm.contentEquals(other.bpm)) return false

                return true
            }

            override fun hashCode(): Int {
                // Hashing by content keeps hashCode consistent with equals, so two instances with
                // equal arrays land in the same HashSet or HashMap slot.
                return bpm.contentHashCode()
            }
        }

        /**
         * Same shape and key as Biofeedback; the two payloads differ only by their class.
         */
        data class ANSMonitor(
            @SerializedName("data") val bpm: IntArray,
        ) : Req() {
            // Arrays are compared by content, not by reference.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // A Biofeedback with identical bpm values fails here and is treated as unequal.
                if (javaClass != other?.javaClass) return false

                other as ANSMonitor

                if (!bpm.contentEquals(other.bpm)) return false

                return true
            }

            override fun hashCode(): Int {
                return bpm.contentHashCode()
            }
        }
    }

    sealed class Res {
        data class Interview(
            @SerializedName("title") val title: String,
            @SerializedName("questionnaires") val questionnaires: List<QuestionnaireDTO.Res>,
        ): Res() {
            /**
             * Questionnaires are mapped one to one in list order; an empty list gives a view with
             * an empty list.
             */
            fun toInterviewView(): TaskDetailsView.Interview {
                return TaskDetailsView.Interview(
                    title = title,
                    questionnaires = questionnaires.map {
                        it.toQuestionnaireView()
                    }
                )
            }
        }

        data class Biofeedback(
            @SerializedName("bf_type") val biofeedbackType: BiofeedbackTypeDTO,
            @SerializedName("inhale_perc") val inhalePercentage: Double,
            @SerializedName("hold_perc") val holdPercentage: Double,
            @SerializedName("exhale_perc") val exhalePercentage: Double,
            @SerializedName("hold2_perc") val hold2Percentage: Double?,
            @SerializedName("breath_rate") val breathRate: Double,
            @SerializedName("breath_rate_guidance_enabled") val isBreathRateGuidanceEnabled: Boolean,
            @SerializedName("breathing_type") val breathingType: BreathingTypeDTO?,
            @SerializedName("biofeedback_description") val biofeedbackDescription: String?,
        ): Res() {
            /**
             * Missing optional fields get defaults: a null hold2Percentage becomes 0.0, and a null
             * breathingType becomes NOSE_IN_MOUTH_OUT. For example, inhale 0.4, hold 0.1, exhale
             * 0.5 and no hold2 yields a view with hold2Percentage 0.0. A null
             * biofeedbackDescription stays null.
             */
            fun toBiofeedbackView(): TaskDetailsView.Biofeedback {
                return TaskDetailsView.Biofeedback(
                    biofeedbackType = biofeedbackType.toBiofeedbackTypeView(),
                    inhalePercentage = inhalePercentage,
                    holdPercentage = holdPercentage,
                    exhalePercentage = exhalePercentage,
                    hold2Percentage = hold2Percentage ?: 0.0,
                    breathRate = breathRate,
                    isBreathRateGuidanceEnabled = isBreathRateGuidanceEnabled,
                    breathingType = breathingType?.toBreathingTypeView() ?: BreathingTypeView.NOSE_IN_MOUTH_OUT,
                    biofeedbackDescription = biofeedbackDescription,
                )
            }
        }

        /**
         * start and end are kept as raw strings here and become LocalDateTime only in
         * toFoodRecorderView.
         */
        data class FoodRecorder(
            @SerializedName("start_date_time") val start: String,
            @SerializedName("end_date_time") val end: String,
            @SerializedName("days") val days: List<FoodRecorderDayDTO.Res>,
            @SerializedName("patient_info_required") val patientInfoRequired: Boolean,
        ): Res() {
            /**
             * The days list is converted item by item in order, and patientInfoRequired is copied
             * unchanged.
             */
            fun toFoodRecorderView(): TaskDetailsView.FoodRecorder {
                // Both strings must match btpDateTimeFormatter, or parse throws
                // DateTimeParseException and no view is built.
                return TaskDetailsView.FoodRecorder(
                    start = LocalDateTime.parse(start, btpDateTimeFormatter),
                    end = LocalDateTime.parse(end, btpDateTimeFormatter),
                    days = days.map { foodRecorderDayDTO ->
                        foodRecorderDayDTO.toFoodRecorderDayView()
                    },
                    patientInfoRequired = patientInfoRequired,
                )
            }
        }
    }
}
