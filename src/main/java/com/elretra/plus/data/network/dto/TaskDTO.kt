/*
 * Holds a task as Gson reads it and converts it to TaskView. The application id becomes a task
 * type view, and the start and end strings are parsed with btpDateTimeFormatter.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.TaskTypeView
import com.elretra.plus.data.view.TaskView
import com.elretra.plus.utils.btpDateTimeFormatter
import com.google.gson.annotations.SerializedName

import java.time.LocalDateTime

sealed class TaskDTO {

    data class Res(
        @SerializedName("task_id")
        val taskId: Int,

        @SerializedName("application_id")
        val taskType: TaskTypeDTO,

        @SerializedName("start_ts")
        val start: String,

        @SerializedName("end_ts")
        val end: String,

        @SerializedName("completed")
        val completed: Boolean,

        @SerializedName("biofeedback_description")
        val biofeedbackDescription: String?,
    ) : TaskDTO() {
        fun toTaskView(): TaskView {
            // LocalDateTime.parse throws DateTimeParseException when start or end does not match
            // btpDateTimeFormatter, so one malformed timestamp fails the whole conversion. A null
            // biofeedbackDescription passes through unchanged.
            return TaskView(
                taskId = taskId,
                taskType = taskType.toTaskTypeView(),
                start = LocalDateTime.parse(start, btpDateTimeFormatter),
                end = LocalDateTime.parse(end, btpDateTimeFormatter),
                completed = completed,
                biofeedbackDescription = biofeedbackDescription,
            )
        }
    }

}
