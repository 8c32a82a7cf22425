/*
 * Pairs an rmssd value with a focus value, both doubles.
 */
package com.elretra.plus.data.view

data class BiofeedbackView(
    val rmssd : Double,
    val focus : Double,
);
