/*
 * Holds one scheduled task for display and passes it between Android components as a Parcelable.
 * Its state is worked out on each read from the completed flag and from the current time against
 * end. The parcel fields are written and read back in one fixed order.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

data class TaskView(
    val taskId: Int,
    val taskType: TaskTypeView,
    val start: LocalDateTime,
    val end: LocalDateTime,
    var completed: Boolean,
    val biofeedbackDescription: String?
) : Parcelable {

    enum class State {
        COMPLETED,
        OVERDUE,
        TO_DO
    }

    val state
        get() =
            if (completed) State.COMPLETED
            else if (LocalDateTime.now() >= end) State.OVERDUE
            else State.TO_DO

    override fun describeContents() = 0

    /**
     * createFromParcel reads the fields in this exact order, so any change here must be made there
     * too. The task type travels as its enum name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(taskId)
            writeString(taskType.name)
            writeSerializable(start)
            writeSerializable(end)
            writeInt(if (completed) 1 else 0)
            writeString(biofeedbackDescription)
        }
    }

    companion object CREATOR : Parcelable.Creator<TaskView> {
        override fun createFromParcel(source: Parcel) = TaskView(
            source.readInt(),
            TaskTypeView.valueOf(source.readString()!!),
            source.readSerializable() as LocalDateTime,
            source.readSerializable() as LocalDateTime,
            source.readInt() != 0,
            source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<TaskView?>(size)
    }

}
