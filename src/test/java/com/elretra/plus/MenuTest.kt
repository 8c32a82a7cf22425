/*
 * Tests the Menu tab of Main and the Feedback and Pair devices screens it opens, under Robolectric
 * on a tall screen. menu logs in, launches Main and switches to the Menu tab. row finds a
 * preference row by any text it shows, and click presses that row. Documents and e-mails leave
 * through a chooser. Until allowChooser is called nothing resolves it and the app shows a message
 * instead; after that, chosen unwraps the intent inside the last chooser. The default locale and
 * the app's preferences are the shared state the tests change and read back.
 */
package com.elretra.plus

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import com.elretra.plus.Screens.allowChooser
import com.elretra.plus.Screens.chosen
import com.elretra.plus.Screens.dialogMessage
import com.elretra.plus.Screens.settle
import com.elretra.plus.Screens.tab
import com.elretra.plus.Screens.texts
import com.elretra.plus.Screens.views
import com.elretra.plus.ui.devices.PairDevicesActivity
import com.elretra.plus.ui.feedback.FeedbackActivity
import com.elretra.plus.ui.feedback.FeedbackOptionsFragment
import com.elretra.plus.ui.main.MainActivity
import com.elretra.plus.ui.main.menu.MenuFragment
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A 2000 dp tall screen lets the whole preference list lay out as child views, so row can find
 * each entry without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MenuTest {

    @get:Rule
    val api = ApiServerRule()
    private val server get() = api.server

    private fun menu(): MenuFragment = tab(launch<MainActivity>(logIn()).get(), R.id.item_bnv_menu)

    /** The preference list's row titled [title]. */
    private fun row(list: PreferenceFragmentCompat, title: Int): View {
        val rv = list.listView
        // Only rows currently laid out as children of the list are searched. A row is matched when
        // any of its shown texts equals the title string.
        fun find() = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { texts(it).contains(app.getString(title)) }
        // settle waits until the list has bound a matching row, and the !! below relies on that.
        settle { find() != null }
        return find()!!
    }

    private fun click(list: PreferenceFragmentCompat, title: Int) = row(list, title).performClick()

    /**
     * The version is read from the package manager, so the test compares against whatever version
     * the build sets.
     */
    private val versionName get() = app.packageManager.getPackageInfo(app.packageName, 0).versionName

    @Test
    fun `menu documents open the browser chooser or explain there is none, ANS help follows the locale, version shows`() {
        val menu = menu()
        click(menu, R.string.pref_title_privacy_policy)
        // With nothing able to resolve the chooser, the privacy link shows the no-browser message
        // and starts nothing.
        assertEquals(app.getString(R.string.error_no_browser_installed), dialogMessage())
        assertTrue(startedIntents().isEmpty())

        allowChooser()
        // After allowChooser, each document row starts a chooser wrapping an ACTION_VIEW intent,
        // and the link of each one is collected in row order.
        val opened = listOf(R.string.pref_title_privacy_policy, R.string.pref_title_terms_and_conditions, R.string.pref_title_help_ans_control)
            .map { click(menu, it); chosen().also { i -> assertEquals(Intent.ACTION_VIEW, i.action) }.dataString }
        assertEquals(
            listOf(
                "https://www.vendor.example/mobile/app/?p=privacy",
                "https://www.vendor.example/mobile/app/?p=terms",
                "https://www.vendor-intl.example/share/Help_ANS_EN.pdf"
            ),
            opened
        )
        // The default locale is set to Italian only for the next click and restored in finally, so
        // later tests keep the original. Under it, the ANS help link is the one without the
        // English suffix.
        val locale = Locale.getDefault()
        try {
            Locale.setDefault(Locale.ITALY)
            click(menu, R.string.pref_title_help_ans_control)
            assertEquals("https://www.vendor-intl.example/share/Help_ANS.pdf", chosen().dataString)
        } finally {
            Locale.setDefault(locale)
        }

        // The version row shows the versionName read above.
        assertTrue(texts(row(menu, R.string.pref_title_app_version)).contains(versionName))
    }

    @Test
    fun `the task-reminders switch is what PreferencesImpl reads`() {
        val preferences = appPreferences()
        // The reminders start enabled. Each click on the switch is read back through the same
        // PreferencesImpl, which shows the switch writes the value this getter reads.
        assertTrue(preferences.isTasksNotificationsEnabled)
        val menu = menu()
        click(menu, R.string.pref_title_enable_tasks_notifications)
        assertFalse(preferences.isTasksNotificationsEnabled)
        click(menu, R.string.pref_title_enable_tasks_notifications)
        assertTrue(preferences.isTasksNotificationsEnabled)
    }

    @Test
    fun `feedback opens from Menu, its e-mails carry the device data and access code, ANS control offers its help first`() {
        click(menu(), R.string.a_feedback)
        val intent = startedIntents().last()
        assertEquals(FeedbackActivity::class.java.name, intent.component!!.className)
        val feedback = launch<FeedbackActivity>(intent).get()
        // The options list is the single FeedbackOptionsFragment hosted by the activity.
        val options = feedback.supportFragmentManager.fragments.filterIsInstance<FeedbackOptionsFragment>().single()
        assertEquals(app.getString(R.string.a_feedback), feedback.supportActionBar!!.title)

        allowChooser()
        click(options, R.string.pref_title_app)
        val mail = chosen()
        // The app-issues mail is an ACTION_SENDTO with a bare mailto: and the recipient in
        // EXTRA_EMAIL, as mail apps expect.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(listOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(app.getString(R.string.a_feedback_f_feedback_options_email_subject_app_issues), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body is split into lines so each device line is matched whole. The ID line is
        // expected to carry the access code 123456.
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!.lines()
        assertTrue(body.toString(), body.containsAll(listOf("Model: ${Build.MODEL}", "Version Name: $versionName", "ID: 123456")))

        fun ansControl(button: Int): Intent {
            // Each press first asks whether the help was checked. The given button decides what
            // the next chooser wraps, and idling lets the button's handler start it.
            click(options, R.string.pref_title_ans_control)
            assertEquals(app.getString(R.string.a_feedback_f_feedback_options_ans_control_check_help), dialogMessage())
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return chosen()
        }
        // The negative button opens the help document, and the positive one goes on to an e-mail
        // with the ANS-control subject.
        assertEquals("https://docs.example/share/Help_ANS_EN.pdf", ansControl(DialogInterface.BUTTON_NEGATIVE).dataString)
        ansControl(DialogInterface.BUTTON_POSITIVE).let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals(app.getString(R.string.a_feedback_f_feedback_options_email_subject_ans_control_issues), it.getStringExtra(Intent.EXTRA_SUBJECT))
        }
    }

    @Test
    fun `pair devices opens from Menu with its title, and Up goes back`() {
        click(menu(), R.string.a_pair_devices)
        val intent = startedIntents().last()
        assertEquals(PairDevicesActivity::class.java.name, intent.component!!.className)
        val pair = launch<PairDevicesActivity>(intent).get()
        assertEquals(app.getString(R.string.a_pair_devices), (pair as AppCompatActivity).supportActionBar!!.title)
        assertTrue(texts(pair.window.decorView).contains(app.getString(R.string.a_pair_devices_info)))

        // clickMenuItem with android.R.id.home stands for the toolbar's Up arrow. It returns true
        // when the activity handled the item, and the activity then finishes.
        assertTrue(shadowOf(pair).clickMenuItem(android.R.id.home))
        assertTrue(pair.isFinishing)
    }
}
