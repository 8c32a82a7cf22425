/*
 * Decides the splash-screen state from preferences. When preferences do not already report a
 * login, it falls back to a token stored in the local database.
 */
package com.elretra.plus.data.repository

import android.content.Context
import androidx.room.Room
import com.elretra.plus.data.db.PlusDatabase
import com.elretra.plus.data.preferences.Preferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplashRepositoryImpl @Inject constructor(
  @ApplicationContext private val context: Context,
  private val preferences: Preferences,
) : SplashRepository {

  override val didSeeIntro: Boolean
    get() = preferences.didSeeIntro

  override suspend fun isLoggedIn(): Boolean = withContext(Dispatchers.IO) {
    if (preferences.isLoggedIn) return@withContext true

    // A database handle is built only on this slower path and is closed right after the single
    // token read.
    val db = Room.databaseBuilder(
      context,
      PlusDatabase::class.java,
      "plus.db"
    ).build()

    val token = db.tokensDao().getToken()
    db.close()

    if (token == null) {
      false
    } else {
      // A found token is copied into preferences, and the intro is marked as seen.
      preferences.authToken = token.value
      preferences.didSeeIntro = true
      true
    }
  }
}
