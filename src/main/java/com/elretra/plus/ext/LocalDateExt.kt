package com.elretra.plus.ext

import java.time.LocalDate

/**
 * Return progression of [LocalDate] from a given [LocalDate] to another given [LocalDate]
 *
 * @param end indicates the upper bound of the progression
 * @param endExclusive if true, the progression stops before [end]; otherwise [end] is included
 */
fun LocalDate.datesUntil(end: LocalDate, endExclusive: Boolean = true): List<LocalDate> {
    val dates = mutableListOf<LocalDate>()
    var currentDate = this
    // From day 1 to day 3 this yields days 1 and 2, or days 1 to 3 when endExclusive is false; a
    // start after the end yields none.
    while (!(if (endExclusive) !currentDate.isBefore(end) else currentDate.isAfter(end))) {
        dates.add(currentDate)
        currentDate = currentDate.plusDays(1)
    }
    return dates
}
