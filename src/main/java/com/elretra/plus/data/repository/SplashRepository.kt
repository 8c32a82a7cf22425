/*
 * Contract for the intro-seen flag and the login check.
 */
package com.elretra.plus.data.repository

interface SplashRepository {

  val didSeeIntro: Boolean

  suspend fun isLoggedIn(): Boolean
}
