/*
 * Contract for signing the user out of the app.
 */
package com.elretra.plus.data.repository

interface HelperRepository {
    fun logOut()
}
