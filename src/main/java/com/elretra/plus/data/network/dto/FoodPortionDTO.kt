/*
 * Gson-mapped bodies for a food portion: the request sends only the portion id, while the response
 * adds a title and an optional description and maps directly into FoodPortionView.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.FoodPortionView
import com.google.gson.annotations.SerializedName

sealed class FoodPortionDTO {
    /**
     * Food portion request body
     */
    data class Req(
        @SerializedName("id") val id: String
    ): FoodPortionDTO()

    /**
     * Food portion response body
     */
    data class Res(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String,
        @SerializedName("description") val description: String?
    ): FoodPortionDTO() {
        /**
         * Fields are copied unchanged, so a null description stays null in the view.
         */
        fun toFoodPortionView(): FoodPortionView =
            FoodPortionView(
                id = id,
                title = title,
                description = description
            )
    }
}
