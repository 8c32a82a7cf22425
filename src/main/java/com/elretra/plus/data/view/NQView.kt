/*
 * Wraps a single NQ total score as a plain data value.
 */
package com.elretra.plus.data.view

data class NQView(
        val nqTotalScore: Int
)
