/*
 * Room row for a scheduled task; its state and all-day flag are computed from its times and the
 * current clock, not stored.
 */
package com.elretra.plus.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate
import java.time.LocalDateTime

@Entity(tableName = "tasks")
data class Task(

    @PrimaryKey val id: Int,

    val type: Type,

    val configId: Int?,

    val startDateTime: LocalDateTime,

    val endDateTime: LocalDateTime,

    val completed: Boolean
) {
    /**
     * True when start is at 00:00 and end has the same hour and minute; dates are ignored, so
     * 00:00 to 00:00 next day is true and 00:00 to 23:59 is false.
     */
    val allDay: Boolean
        get() {
            val startOfToday = LocalDate.now().atStartOfDay()
            return startOfToday.hour == startDateTime.hour && startOfToday.minute == startDateTime.minute &&
                startDateTime.hour == endDateTime.hour && startDateTime.minute == endDateTime.minute
        }

    val state: State
        get() = when {
            completed -> State.COMPLETED
            LocalDateTime.now().compareTo(endDateTime) > 0 -> State.OVERDUE
            else -> State.TODO
        }

    enum class Type(val remoteDbValue: Int) {
        UNKNOWN(-1),
        BIOFEEDBACK(1),
        MUS(2),
        NQ(7),
        NRS_PAIN(8),
        ANS_MONITOR(9)
    }

    enum class State {
        COMPLETED,
        OVERDUE,
        TODO
    }

    enum class Filter {
        TODO,
        TODAY,
        ALL
    }
}
