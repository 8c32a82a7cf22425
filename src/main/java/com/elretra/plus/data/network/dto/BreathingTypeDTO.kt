/*
 * Maps numeric breathing type codes from JSON onto enum entries and hands the same number to the
 * view enum.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.BreathingTypeView
import com.google.gson.annotations.SerializedName

enum class BreathingTypeDTO(val value: Int ) {
  @SerializedName("0")
  NONE(0),
  @SerializedName("1")
  MOUTH(1),
  @SerializedName("2")
  MOUTH_IN_NOSE_OUT(2),
  @SerializedName("3")
  NOSE(3),
  @SerializedName("4")
  NOSE_IN_MOUTH_OUT(4);

  fun toBreathingTypeView(): BreathingTypeView {
    return BreathingTypeView.get(this.value)
  }

  companion object {
    /**
     * An unmatched value, such as 9, falls back to NONE, so NONE stands both for code 0 and for
     * the default.
     */
    fun get(value: Int) = values().associateBy { it.value }[value] ?: NONE
  }

}
