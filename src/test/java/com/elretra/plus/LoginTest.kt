/*
 * Tests the access-code login screen and session expiry under Robolectric against the test API
 * server. openLogin picks the launcher intent aimed at LoginActivity and launches it. The tests
 * then enter a code, send it with the keyboard or the button, and check the stored preferences,
 * the field errors, the offline snackbar and which activity is started next. The last test writes
 * logged-in preferences with a token the server rejects. Opening Main then meets a 401 and shows
 * the session-expired dialog.
 */
package com.elretra.plus

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elretra.plus.ui.login.LoginActivity
import com.elretra.plus.ui.main.MainActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val api = ApiServerRule()
    private val server get() = api.server

    private fun openLogin(): LoginActivity {
        // The launcher can give more than one intent, so the one whose component is LoginActivity
        // is picked. first fails the test if there is none.
        val login = fromLauncher().first { it.component!!.className == LoginActivity::class.java.name }
        return launch<LoginActivity>(login).get()
    }

    /**
     * Returns null while the field shows no error. The tests use this both to wait for an error
     * and to check that typing cleared it.
     */
    private fun fieldError(login: LoginActivity) = login.findViewById<TextInputLayout>(R.id.til_access_code).error?.toString()

    @Test
    fun `the code sent with the keyboard's Go logs in, is saved with the token and opens Main`() {
        val login = openLogin()
        val code = login.findViewById<TextInputEditText>(R.id.tiet_access_code)
        code.setText("123456")
        // IME_ACTION_GO on the field stands for the keyboard's Go key. The login finishes later,
        // hence the wait for the activity to finish.
        code.onEditorAction(EditorInfo.IME_ACTION_GO)
        idleUntil { login.isFinishing }

        // single requires that exactly one activity was started.
        val main = startedIntents().single()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Masking with FLAG_ACTIVITY_CLEAR_TOP checks that this flag is set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val prefs = appPreferences()
        assertTrue(prefs.isLoggedIn)
        assertEquals("123456", prefs.accessCode)
        // The token comes from the server's reply, so only that it is non-empty is checked.
        assertTrue(prefs.authToken.isNotEmpty())
    }

    @Test
    fun `an empty code and an unknown code (400) show the field's errors, and typing clears them`() {
        val login = openLogin()
        val code = login.findViewById<TextInputEditText>(R.id.tiet_access_code)
        val button = login.findViewById<MaterialButton>(R.id.mb_login)

        // Pressing Login with nothing typed gives the empty-code error on the field.
        button.performClick()
        idleUntil { fieldError(login) != null }
        assertEquals("Please enter your access code.", fieldError(login))

        code.setText("999999")
        // Changing the text clears the earlier error at once, without another click.
        assertNull(fieldError(login))
        // 999999 is a code the server answers with 400, which shows as the invalid-code error. The
        // user stays on the screen, logged out.
        button.performClick()
        idleUntil { fieldError(login) != null }
        assertEquals("Invalid access code.", fieldError(login))
        assertFalse(login.isFinishing)
        assertFalse(appPreferences().isLoggedIn)
    }

    @Test
    fun `offline shows the no-connectivity snackbar, whose Retry sends the code again`() {
        val login = openLogin()
        login.findViewById<TextInputEditText>(R.id.tiet_access_code).setText("123456")
        // goOffline returns the function that restores connectivity, called later as backOnline.
        val backOnline = goOffline()
        login.findViewById<MaterialButton>(R.id.mb_login).performClick()
        val coordinator = login.findViewById<View>(R.id.coordinator_login)
        idleUntil { snackbarText(coordinator) != null }
        assertEquals("No internet connection.", snackbarText(coordinator))
        assertFalse(appPreferences().isLoggedIn)

        backOnline()
        // The snackbar's action is found by the Material library's own id. Pressing Retry once
        // back online sends the code again and opens Main.
        coordinator.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idleUntil { login.isFinishing }
        assertEquals(MainActivity::class.java.name, startedIntents().single().component!!.className)
    }

    @Test
    fun `a 401 on a logged-in call logs out, keeps the intro seen, and the dialog's OK opens Login`() {
        // The preferences are written before Main starts, so the app opens as logged in, but with
        // a token the server does not accept.
        appPreferences().apply {
            didSeeIntro = true
            isLoggedIn = true
            accessCode = "123456"
            authToken = "a-token-the-server-no-longer-knows"
        }
        val main = launch<MainActivity>(fromLauncher().single())
        // The first authenticated call gets a 401, which clears the session and shows the expiry
        // dialog. The wait covers that network round trip.
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Your session has expired. Please log in again.", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        val prefs = appPreferences()
        assertFalse(prefs.isLoggedIn)
        assertEquals("", prefs.authToken)
        // The logout empties the token but keeps didSeeIntro, so the intro is not shown again.
        assertTrue(prefs.didSeeIntro)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling Main's looper lets the OK handler start Login and finish Main.
        shadowOf(main.get().mainLooper).idle()
        assertEquals(LoginActivity::class.java.name, startedIntents().single().component!!.className)
        assertTrue(main.get().isFinishing)
    }
}
