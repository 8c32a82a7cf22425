/*
 * Gson-mapped record of a task session, holding its task id, completion timestamp as raw text and
 * duration in seconds.
 */
package com.elretra.plus.data.network.dto

import com.google.gson.annotations.SerializedName

data class SessionDTO (

    @SerializedName("task_id")
    val taskId: Int,

    @SerializedName("completed_ts")
    val completionDateTimeString: String,

    @SerializedName("duration")
    val durationSeconds: Double

)
