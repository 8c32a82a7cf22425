/*
 * Wraps a single rmssd reading as a double value.
 */
package com.elretra.plus.data.view

data class ANSMonitorView(val rmssd : Double);
