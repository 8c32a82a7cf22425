/*
 * Maps the numeric task type codes, which arrive in JSON as strings such as "9", to enum
 * constants, and converts each one by its id into a TaskTypeView.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.TaskTypeView
import com.google.gson.annotations.SerializedName

enum class TaskTypeDTO(val id: Int) {
    /**
     * UNKNOWN has no SerializedName, so it is only reached through get for unmatched ids.
     */
    UNKNOWN(-1),

    @SerializedName("1")
    BIOFEEDBACK(1),

    @SerializedName("2")
    MUS(2),

    @SerializedName("7")
    NQ(7),

    @SerializedName("8")
    NRS_PAIN(8),

    @SerializedName("9")
    ANS_MONITOR(9),

    @SerializedName("10")
    FOOD_RECORDER(10),

    @SerializedName("11")
    PAR(11);

    fun toTaskTypeView(): TaskTypeView {
        return TaskTypeView.get(id)
    }

    companion object {
        fun get(id: Int): TaskTypeDTO {
            // The id lookup map is rebuilt on every call; get(3) finds no match and returns
            // UNKNOWN.
            return TaskTypeDTO.values().associateBy(TaskTypeDTO::id)[id] ?: UNKNOWN
        }
    }
}
