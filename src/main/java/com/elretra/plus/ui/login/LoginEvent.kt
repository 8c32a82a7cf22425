package com.elretra.plus.ui.login

// region Event
enum class LoginEvent {
    /**
     * Raised for a null or empty code, without any request being made.
     */
    ERROR_ACCESS_CODE_EMPTY,
    /**
     * Raised when the server answers the login with HTTP 400.
     */
    ERROR_ACCESS_CODE_INVALID
}
// endregion "Event"
