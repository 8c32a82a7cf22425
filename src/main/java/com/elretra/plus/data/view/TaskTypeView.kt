/*
 * Maps each task type to a numeric id, and get throws when no constant has the requested id.
 */
package com.elretra.plus.data.view

enum class TaskTypeView(val id: Int) {
    UNKNOWN(-1),
    BIOFEEDBACK(1),
    MUS(2),
    NQ(7),
    NRS_PAIN(8),
    ANS_MONITOR(9),
    FOOD_RECORDER(10),
    PAR(11);

    companion object {
        fun get(id: Int) = values().associateBy { it.id }.get(id)!!
    }
}
