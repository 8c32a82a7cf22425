/*
 * Contract for recording that the user has seen the intro.
 */
package com.elretra.plus.data.repository

interface IntroRepository {
  fun onDidSeeIntro()
}
