/*
 * Holds a report as Gson reads it and converts it to ReportView. The type enum and each nested
 * content entry are converted through their own view methods.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.FoodRecorderContentView
import com.elretra.plus.data.view.ReportTypeView
import com.elretra.plus.data.view.ReportView
import com.google.gson.annotations.SerializedName

sealed class ReportDTO {

    data class Res (

        @SerializedName("type")
        val type: ReportTypeDTO,

        @SerializedName("time_span")
        val timeSpan: String,

        @SerializedName("generic_content")
        val genericContent: List<GenericContentDTO.Res>,

        @SerializedName("food_recorder_content")
        val foodRecorderContent: FoodRecorderContentDTO.Res?

    ) : ReportDTO() {

        /**
         * A null foodRecorderContent stays null through the safe call, and genericContent is
         * mapped entry by entry, so an empty list stays empty.
         */
        fun toReportView(): ReportView {
            return ReportView(
                type = type.toReportTypeView(),
                timeSpan = timeSpan,
                genericContent = genericContent.map { it.toContentView() },
                foodRecorderContent = foodRecorderContent?.toFoodRecorderContentView(),
            )
        }

    }

}
