/*
 * Gson-mapped response body for the food recorder content: height, weight, BMI with its info text,
 * two circadian statuses and two lists of stats. toFoodRecorderContentView copies the plain fields
 * into FoodRecorderContentView and hands each nested DTO to its own converter.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.FoodRecorderContentView
import com.google.gson.annotations.SerializedName

sealed class FoodRecorderContentDTO {
    /**
     * This sealed class defines only a response variant; no request body exists for this content.
     */
    data class Res(
        @SerializedName("description") val description: String,
        @SerializedName("height") val height: Int,
        @SerializedName("weight") val weight: Double,
        @SerializedName("bmi") val bmi: Double,
        @SerializedName("bmi_info") val bmiInfo: String,
        @SerializedName("gl_circadian_status") val glCircadianStatus: CircadianStatusDTO,
        @SerializedName("pral_circadian_status") val pralCircadianStatus: CircadianStatusDTO,
        @SerializedName("stats") val stats: List<FoodRecorderStatDTO.Res>,
        @SerializedName("time_stats") val timeStats: List<FoodRecorderTimeStatDTO.Res>
    ): FoodRecorderContentDTO() {
        /**
         * Both stat lists are mapped element by element in their original order, so an empty list
         * in the response becomes an empty list in the view.
         */
        fun toFoodRecorderContentView(): FoodRecorderContentView =
            FoodRecorderContentView(
                description = description,
                height = height,
                weight = weight,
                bmi = bmi,
                bmiInfo = bmiInfo,
                glCircadianStatus = glCircadianStatus.toCircadianStatusView(),
                pralCircadianStatus = pralCircadianStatus.toCircadianStatusView(),
                stats = stats.map { statItem ->
                    statItem.toFoodRecorderStatView()
                },
                timeStats = timeStats.map { timeStatItem ->
                    timeStatItem.toFoodRecorderTimeStatView()
                }
            )
    }
}
