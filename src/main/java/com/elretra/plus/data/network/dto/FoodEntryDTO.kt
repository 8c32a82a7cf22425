/*
 * Gson-mapped request and response bodies for a food diary entry. The request refers to its
 * portion only through FoodPortionDTO.Req. The response also carries the entry name and the full
 * portion, and converts itself into FoodEntryView.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.FoodEntryView
import com.elretra.plus.utils.btpDateTimeFormatter
import com.google.gson.annotations.SerializedName

import java.time.LocalDateTime

sealed class FoodEntryDTO {
    /**
     * Food diary entry request body
     */
    data class Req(
        @SerializedName("id") val id: Int,
        @SerializedName("date") val date: String,
        @SerializedName("food_portion") val foodPortion: FoodPortionDTO.Req
    ): FoodEntryDTO()

    /**
     * Food diary entry response body
     */
    data class Res(
        @SerializedName("id") val id: Int,
        @SerializedName("date") val date: String,
        @SerializedName("name") val name: String,
        @SerializedName("food_portion") val foodPortion: FoodPortionDTO.Res
    ): FoodEntryDTO() {
        /**
         * The date string is parsed with btpDateTimeFormatter, and LocalDateTime.parse throws
         * DateTimeParseException when it does not match, so a malformed date fails the whole
         * conversion. The nested portion is converted by its own toFoodPortionView.
         */
        fun toFoodEntryView(): FoodEntryView =
            FoodEntryView(
                id = id,
                date = LocalDateTime.parse(date, btpDateTimeFormatter),
                name = name,
                foodPortion = foodPortion.toFoodPortionView()
            )
    }
}
