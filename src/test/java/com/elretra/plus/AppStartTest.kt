/*
 * Robolectric tests of app start. They check the application's setup (task notification channel,
 * Rx error handler, preference default, portrait lock) and which screens the launcher opens for
 * each stored state: nothing, a logged-in flag, or a token left in the Room database. Robolectric
 * gives each test a fresh app, so each test sets up only the preferences or rows its case needs.
 */
package com.elretra.plus

import android.app.NotificationManager
import android.content.pm.ActivityInfo
import androidx.preference.PreferenceManager
import androidx.room.Room
import com.elretra.plus.data.db.PlusDatabase
import com.elretra.plus.data.db.entity.Token
import com.elretra.plus.ui.intro.IntroActivity
import com.elretra.plus.ui.login.LoginActivity
import com.elretra.plus.ui.main.MainActivity
import com.elretra.plus.ui.splash.SplashActivity
import com.google.android.material.button.MaterialButton
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun `app start creates the task channel, the Rx error handler, portrait lock and preference defaults`() {
        val channel = app.getSystemService(NotificationManager::class.java)
            .getNotificationChannel("com.elretra.plus.NOTIFICATIONS_TASKS")
        assertNotNull(channel)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)

        val defaults = PreferenceManager.getDefaultSharedPreferences(app)
        // The default is read with false as fallback, so true shows start wrote the default rather
        // than the read falling back.
        assertTrue(defaults.getBoolean(app.getString(R.string.pref_enable_tasks_notifications), false))

        // A BLE error nobody could receive is dropped; any other undelivered error is rethrown.
        val handler = RxJavaPlugins.getErrorHandler()!!
        // No assertion is needed here: a throw would fail the test.
        handler.accept(UndeliverableException(BleDisconnectedException("D2:4E:7A:19:C3:58")))
        // runCatching turns the expected throw into a Result, so its failure can be asserted.
        val rethrown = runCatching { handler.accept(UndeliverableException(IllegalStateException())) }
        assertTrue(rethrown.isFailure)

        val splash = launch<SplashActivity>(launcherIntent()).get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, splash.requestedOrientation)
    }

    /**
     * Maps each intent the launcher starts to its target class name, in order; the !! fails the
     * test if an intent names no component.
     */
    private fun route(): List<String> = fromLauncher().map { it.component!!.className }

    @Test
    fun `first start shows Login with Intro on top`() {
        // The last entry is the screen on top; the intro test below relies on it being
        // IntroActivity.
        assertEquals(listOf(LoginActivity::class.java.name, IntroActivity::class.java.name), route())
    }

    @Test
    fun `a logged-in user goes to Main`() {
        // Both flags are set, and commit writes them synchronously, so they are stored before
        // route reads them.
        app.getSharedPreferences("com.elretra.plus.ELRETRA_PLUS_PREFERENCES", 0).edit()
            .putBoolean("com.elretra.plus.ELRETRA_PLUS_PREFERENCES.IS_LOGGED_IN", true)
            .putBoolean("com.elretra.plus.ELRETRA_PLUS_PREFERENCES.DID_SEE_INTRO", true)
            .commit()
        assertEquals(listOf(MainActivity::class.java.name), route())
    }

    @Test
    fun `a legacy token in plus db restores the session and skips the intro`() {
        // The test runs on the main thread, so Room must allow queries there. The row goes into
        // tokens under Token.TOKEN_ID with raw SQL.
        val db = Room.databaseBuilder(app, PlusDatabase::class.java, "plus.db").allowMainThreadQueries().build()
        db.openHelper.writableDatabase.execSQL("INSERT INTO tokens (id, value) VALUES (?, ?)", arrayOf<Any>(Token.TOKEN_ID, "legacy-token"))
        // Closed so the app opens plus.db itself during route.
        db.close()

        // The token alone leads to Main; start also copies it into the preferences and marks the
        // intro seen, as checked next.
        assertEquals(listOf(MainActivity::class.java.name), route())
        val prefs = app.getSharedPreferences("com.elretra.plus.ELRETRA_PLUS_PREFERENCES", 0)
        assertEquals("legacy-token", prefs.getString("com.elretra.plus.ELRETRA_PLUS_PREFERENCES.AUTH_TOKEN", null))
        assertTrue(prefs.getBoolean("com.elretra.plus.ELRETRA_PLUS_PREFERENCES.DID_SEE_INTRO", false))
    }

    @Test
    fun `intro continue closes it, is marked seen, and visit website opens a chooser or explains`() {
        val intents = route()
        val intro = launch<IntroActivity>(android.content.Intent().setClassName(app, intents.last())).get()
        intro.findViewById<MaterialButton>(R.id.mb_visit_elretra_com).performClick()
        // Nothing here handles a web page, so the no-browser dialog is shown instead of a chooser.
        assertTrue(startedIntents().isEmpty())
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        intro.findViewById<MaterialButton>(R.id.mb_continue).performClick()
        // Continue finishes the intro and stores DID_SEE_INTRO, so a second route from the
        // launcher holds only Login.
        assertTrue(intro.isFinishing)
        assertEquals(listOf(LoginActivity::class.java.name), route())
    }
}
