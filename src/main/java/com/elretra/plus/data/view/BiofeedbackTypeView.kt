/*
 * Maps integer ids to biofeedback types, with UNKNOWN stored at -1.
 */
package com.elretra.plus.data.view

enum class BiofeedbackTypeView(val id: Int) {

    UNKNOWN(-1),
    THM(0),
    VAGAL_TONE(1),
    BREATH478(2),
    LONG_BREATH_DIET(3),
    THM_CO2_PLUS(4),
    THM_CO2_MINUS(5),
    MANUAL(6);

    companion object {
        /**
         * Rebuilds the id map on each call, and an id with no matching constant throws
         * NullPointerException.
         */
        operator fun get(id : Int) : BiofeedbackTypeView = BiofeedbackTypeView.values().associateBy(BiofeedbackTypeView::id)[id]!!
    }
}
