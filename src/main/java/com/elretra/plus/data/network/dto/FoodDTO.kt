/*
 * Pairs a food request, which sends one portion for a given id and date string, with a response
 * that lists a food's portions.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.FoodView
import com.google.gson.annotations.SerializedName

sealed class FoodDTO {

  data class Req(
    @SerializedName("id") val id: Int,
    @SerializedName("date") val date: String,
    @SerializedName("food_portion") val foodPortion: FoodPortionDTO.Req
  ): FoodDTO() {

  }

  data class Res(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("food_portions") val foodPortions: List<FoodPortionDTO.Res>
  ): FoodDTO() {
    fun toFoodView(): FoodView {
        // Portions are converted in order, and an empty list yields a view with no portions.
        return FoodView(id, name, foodPortions.map { it.toFoodPortionView() })
    }
  }

}
