/*
 * Maps the integer values -1 to 2 to a circadian status.
 */
package com.elretra.plus.data.view

enum class CircadianStatusView(val value: Int) {
    UNKNOWN(-1),
    GREEN(0),
    YELLOW(1),
    RED(2);

    companion object {
        /**
         * Any other value throws NullPointerException through !!.
         */
        operator fun get(value: Int) : CircadianStatusView = CircadianStatusView.values().associateBy(CircadianStatusView::value)[value]!!
    }
}
