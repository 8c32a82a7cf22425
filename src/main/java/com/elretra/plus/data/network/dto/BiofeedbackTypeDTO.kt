/*
 * Maps numeric biofeedback type codes from JSON onto enum entries and passes the same id on to the
 * view enum.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.BiofeedbackTypeView
import com.google.gson.annotations.SerializedName

enum class BiofeedbackTypeDTO(val id:Int) {
  UNKNOWN(-1),
  @SerializedName("0") THM(0),
  @SerializedName("1") VAGAL_TONE(1),
  @SerializedName("2") BREATH478(2),
  @SerializedName("3") LONG_BREATH_DIET(3),
  @SerializedName("4") THM_CO2_PLUS(4),
  @SerializedName("5") THM_CO2_MINUS(5),
  @SerializedName("6") MANUAL(6);

  fun toBiofeedbackTypeView(): BiofeedbackTypeView {
    return BiofeedbackTypeView.get(this.id)
  }
  companion object {
    /**
     * Rebuilds the id map on every call, and an id with no entry, such as 7, falls back to
     * UNKNOWN.
     */
    fun get(id: Int) = values().associateBy { it.id }[id] ?: UNKNOWN
  }

}
