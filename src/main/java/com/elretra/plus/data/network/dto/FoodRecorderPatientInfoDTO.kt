/*
 * Gson request body sending weight, plus height in centimetres under the key height.
 */
package com.elretra.plus.data.network.dto

import com.google.gson.annotations.SerializedName

sealed class FoodRecorderPatientInfoDTO {

    data class Req(
        @SerializedName("weight")
        val weight: Double,
        @SerializedName("height")
        val heightInCm: Int,
    )

}
