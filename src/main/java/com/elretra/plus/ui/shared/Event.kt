/*
 * Closed set of outcomes a view model reports: one success and five error kinds.
 */
package com.elretra.plus.ui.shared

sealed class Event {
    object Success : Event()
    object ErrorNoConnectivity : Event()
    object ErrorServer : Event()
    object ErrorServiceUnavailable : Event()
    object ErrorUnauthorized : Event()
    object ErrorUnhandled : Event()
}
