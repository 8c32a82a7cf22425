/*
 * Maps numeric report type values to entries; get throws for any value that matches no entry.
 */
package com.elretra.plus.data.view

enum class ReportTypeView(val value: Int) {
    UNKNOWN(-1),
    DAILY(1),
    WEEKLY(2),
    MONTHLY(3),
    FOOD_RECORDER(100);

    companion object {
        operator fun get(value: Int): ReportTypeView {
            return values().map { it.value to it }.toMap()[value]!!
        }
    }
}
