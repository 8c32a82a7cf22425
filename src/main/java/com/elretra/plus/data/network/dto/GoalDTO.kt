/*
 * Holds a goal response whose JSON keys Gson maps to Kotlin names through SerializedName, and
 * converts it into a GoalView for the view layer.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.GoalView
import com.google.gson.annotations.SerializedName

sealed class GoalDTO {
    data class Res(
        @SerializedName("mobile_application_id")
        val taskType: TaskTypeDTO,
        @SerializedName("completed_tasks")
        val completed: Int,
        @SerializedName("expired_tasks")
        val expired: Int,
        @SerializedName("tasks_to_do")
        val todo: Int,
        @SerializedName("commitment")
        val commitment: Int
    ) : GoalDTO() {
        /**
         * The second GoalView argument is the total of the three counts. For example, 3 completed,
         * 1 expired and 2 to do give a total of 6.
         */
        fun toGoalView() = GoalView(
            taskType.toTaskTypeView(),
            completed + expired + todo,
            completed,
            expired,
            todo,
            commitment
        )
    }
}
