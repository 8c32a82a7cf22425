/*
 * Gson response shape for a property's maximum within an hour window on a date, copied unchanged
 * into FoodRecorderTimeStatView.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.FoodRecorderTimeStatView
import com.google.gson.annotations.SerializedName

sealed class FoodRecorderTimeStatDTO {

    data class Res(
        @SerializedName("prop")
        val prop: String,
        @SerializedName("max")
        val max: Double,
        @SerializedName("start_hour")
        val startHour: Int,
        @SerializedName("end_hour")
        val endHour: Int,
        @SerializedName("date")
        val date: String,
        @SerializedName("prop_link")
        val propLink: String?,
        @SerializedName("info")
        val info: String?,
    ): FoodRecorderTimeStatDTO() {
        /**
         * Unlike the day mapping, date stays raw text here, so nothing is parsed and this mapping
         * cannot fail on a malformed date; propLink and info may be null.
         */
        fun toFoodRecorderTimeStatView(): FoodRecorderTimeStatView = FoodRecorderTimeStatView(
            prop = prop,
            max = max,
            startHour = startHour,
            endHour = endHour,
            date = date,
            propLink = propLink,
            info = info
        )
    }

}
