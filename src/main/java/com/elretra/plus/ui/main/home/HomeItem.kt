/*
 * A home list row: a kind from Type plus an untyped payload.
 */
package com.elretra.plus.ui.main.home

data class HomeItem(
    val type: Type,
    val data: Any
) {
    enum class Type {
        ANS_CONTROL_SUBSCRIPTION,
        TASKS_FILTERS,
        TASKS
    }
}
