/*
 * Maps the integer codes 0 to 4 to breathing types.
 */
package com.elretra.plus.data.view

enum class BreathingTypeView(val value : Int) {
    NONE(0),
    MOUTH(1),
    MOUTH_IN_NOSE_OUT(2),
    NOSE(3),
    NOSE_IN_MOUTH_OUT(4);

    companion object {
        /**
         * Any code outside 0..4 throws NullPointerException through !!.
         */
        operator fun get(value: Int) : BreathingTypeView = values().associateBy(BreathingTypeView::value)[value]!!
    }
}
