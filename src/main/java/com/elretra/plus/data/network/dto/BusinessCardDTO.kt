/*
 * Carries a business card from the server and flattens it into the view model, merging the two
 * name fields into one holder string.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.BusinessCardView
import com.google.gson.annotations.SerializedName

sealed class BusinessCardDTO {
  data class Res(
    @SerializedName("business_card_name") val businessCardName: String,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("email") val email: String
  ): BusinessCardDTO() {
    fun toBusinessCardView(): BusinessCardView {
      return BusinessCardView(
        name = this.businessCardName,
        holder = "$firstName $lastName",
        phone = this.phone,
        email = this.email
      )
    }
  }

}
