/*
 * Holds a date and one of four display states for a recorder day.
 */
package com.elretra.plus.ui.task.foodrecorder

import java.time.LocalDate

data class Day(
    val date: LocalDate,
    val state: State
) {

    enum class State {
        COMPLETED,
        NOT_COMPLETED,
        TODAY,
        TO_DO
    }
}
