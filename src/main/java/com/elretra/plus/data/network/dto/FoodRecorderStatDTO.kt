/*
 * Gson response shape for one tracked property's min, average and max, copied field by field into
 * FoodRecorderStatView with no conversion or checks.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.FoodRecorderStatView
import com.google.gson.annotations.SerializedName

sealed class FoodRecorderStatDTO {

    data class Res(
        @SerializedName("prop")
        val prop: String,
        @SerializedName("min")
        val min: Double,
        @SerializedName("avg")
        val avg: Double,
        @SerializedName("max")
        val max: Double,
        @SerializedName("range_max")
        val rangeMax: Double?,
        @SerializedName("range_min")
        val rangeMin: Double?,
        @SerializedName("prop_link")
        val propLink: String?,
        @SerializedName("info")
        val info: String?,
    ): FoodRecorderStatDTO() {
        /**
         * rangeMax, rangeMin, propLink and info stay null when absent from the JSON and pass into
         * the view unchanged, so readers of FoodRecorderStatView must handle null.
         */
        fun toFoodRecorderStatView(): FoodRecorderStatView = FoodRecorderStatView(
            prop = prop,
            min = min,
            avg = avg,
            max = max,
            rangeMax = rangeMax,
            rangeMin = rangeMin,
            propLink = propLink,
            info = info
        )
    }

}
