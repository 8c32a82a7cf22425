/*
 * Gson-mapped shapes for one food-recorder day. Res is read from the server and turned into a
 * FoodRecorderDayView by parsing its date text and mapping each nested food entry. The two Req
 * variants carry either a food list or a water amount outward.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.FoodRecorderDayView
import com.elretra.plus.utils.btpDateTimeFormatter
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

sealed class FoodRecorderDayDTO {

    data class Res(
        @SerializedName("id")
        val id: Int,
        @SerializedName("date")
        val date: String,
        @SerializedName("is_editable")
        val isEditable: Boolean,
        @SerializedName("foods")
        val foods: List<FoodEntryDTO.Res>,
        @SerializedName("water_in_ml")
        val waterInMl: Int,
    ): FoodRecorderDayDTO() {
        /**
         * LocalDateTime.parse throws if date does not match btpDateTimeFormatter, so one malformed
         * date fails the whole conversion.
         */
        fun toFoodRecorderDayView(): FoodRecorderDayView = FoodRecorderDayView(
            id = id,
            date = LocalDateTime.parse(date, btpDateTimeFormatter),
            isEditable = isEditable,
            foods = foods.map { it.toFoodEntryView() },
            waterInMl = waterInMl
        )
    }
    sealed class Req: FoodRecorderDayDTO() {

        data class Foods(
            @SerializedName("foods")
            val foods: List<FoodDTO.Req>
        ): Req()

        data class Water(
            @SerializedName("water_in_ml")
            val waterInMl: Int
        ): Req()

    }

}
