/*
 * Maps report type codes from JSON to constants, and each constant's numeric value to a
 * ReportTypeView.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.ReportTypeView
import com.google.gson.annotations.SerializedName

enum class ReportTypeDTO(val value: Int) {

    UNKNOWN(-1),
    @SerializedName("1")
    DAILY(1),
    @SerializedName("2")
    WEEKLY(2),
    @SerializedName("3")
    MONTHLY(3),
    @SerializedName("100")
    FOOD_RECORDER(100);

    fun toReportTypeView(): ReportTypeView {
        return ReportTypeView.get(value)
    }

    companion object {
        private val ENUM_MAP = entries.associateBy { it.value }

        /**
         * A value with no constant, such as 7, falls back to UNKNOWN instead of throwing.
         */
        operator fun get(value: Int) = ENUM_MAP[value] ?: UNKNOWN
    }

}
