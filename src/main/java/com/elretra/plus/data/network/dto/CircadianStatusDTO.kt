/*
 * Maps numeric circadian status codes 0 to 2 onto colour levels and passes the number on to the
 * view enum.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.CircadianStatusView
import com.google.gson.annotations.SerializedName

enum class CircadianStatusDTO(val value:Int) {
  UNKNOWN(-1),
  @SerializedName("0") GREEN(0),
  @SerializedName("1") YELLOW(1),
  @SerializedName("2") RED(2);

  fun toCircadianStatusView(): CircadianStatusView {
    return CircadianStatusView.get(value)
  }

  companion object {
    /**
     * Looks up by numeric value, so -1 gives UNKNOWN and any value outside -1..2 throws instead of
     * falling back.
     */
    fun get(id: Int) = CircadianStatusDTO.values().associateBy { it.value }[id]!!

  }
}
