/*
 * Logs out by wiping stored preferences, then marking the intro as seen.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.preferences.Preferences

import javax.inject.Inject

class HelperRepositoryImpl @Inject constructor(
    private val preferences: Preferences
) : HelperRepository {

    override fun logOut() {
        preferences.clear()
        // This is set after clear so the wipe cannot reset it.
        preferences.didSeeIntro = true
    }
}
