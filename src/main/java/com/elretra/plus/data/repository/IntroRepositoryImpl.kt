/*
 * Records that the intro was seen by setting a stored preference flag, with no network call.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.preferences.Preferences
import javax.inject.Inject

class IntroRepositoryImpl @Inject constructor(
  private val preferences: Preferences,
) : IntroRepository {

  override fun onDidSeeIntro() {
    preferences.didSeeIntro = true
  }
}
