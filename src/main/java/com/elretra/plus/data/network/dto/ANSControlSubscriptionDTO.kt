/*
 * Holds the subscription window returned by the server and turns its two optional timestamp
 * strings into LocalDateTime values for the view layer.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.ANSControlSubscriptionView
import com.elretra.plus.utils.btpDateTimeFormatter
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

sealed class ANSControlSubscriptionDTO {
  data class Res(
    @SerializedName("start_ts") val start: String?,
    @SerializedName("end_ts") val end: String?
  ): ANSControlSubscriptionDTO() {
    /**
     * A null field stays null, while a non-null one must match btpDateTimeFormatter or parsing
     * throws DateTimeParseException.
     */
    fun toANSControlSubscriptionView(): ANSControlSubscriptionView {
      return ANSControlSubscriptionView(
        start = start?.let { LocalDateTime.parse(it, btpDateTimeFormatter) },
        end = end?.let { LocalDateTime.parse(it, btpDateTimeFormatter) }
      )
    }
  }
}
