/*
 * Holds a total MUS score alongside a MUS count.
 */
package com.elretra.plus.data.view

data class MUSView(
    val musTotalScore: Int,
    val musCount: Int
)
