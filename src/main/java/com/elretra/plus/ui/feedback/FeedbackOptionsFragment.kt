/*
 * Turns a preference screen into feedback actions. The app-issues item goes straight to sendEmail,
 * while the ANS-control item first asks through a dialog whether to open a language-specific help
 * document or proceed to the same email path. sendEmail picks a subject per FeedbackOption, builds
 * a body with device details and the stored access code, and launches a mailto chooser, showing an
 * error dialog when isIntentSafe rejects it. Every action returns early when the fragment has no
 * activity.
 */
package com.elretra.plus.ui.feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.elretra.plus.R
import com.elretra.plus.ext.isIntentSafe
import com.elretra.plus.utils.BTP_PREF_KEY_ACCESS_CODE
import com.elretra.plus.utils.BTP_PREF_NAME
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale

class FeedbackOptionsFragment : PreferenceFragmentCompat() {

    companion object {
        @JvmStatic
        fun newInstance() = FeedbackOptionsFragment()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.feedback, rootKey)
    }

    /**
     * Listeners are attached once the preferences from onCreatePreferences exist; a key with no
     * matching preference leaves that item without a listener, and returning true marks the click
     * handled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findPreference<Preference>(getString(R.string.pref_app))?.setOnPreferenceClickListener {
            sendEmail(FeedbackOption.APP)
            true
        }
        findPreference<Preference>(getString(R.string.pref_ans_control))?.setOnPreferenceClickListener {
            showANSControlHelpConfirmationAlert()
            true
        }
    }

    private fun sendEmail(feedbackOption: FeedbackOption) {
        // With the fragment detached, nothing is sent and no dialog is shown.
        val activity = activity ?: return
        // Exhaustive when over the enum, so a new FeedbackOption will not compile until it gets a
        // subject.
        val emailSubject = when (feedbackOption) {
            FeedbackOption.APP -> {
                getString(R.string.a_feedback_f_feedback_options_email_subject_app_issues)
            }
            FeedbackOption.ANS_CONTROL -> {
                getString(R.string.a_feedback_f_feedback_options_email_subject_ans_control_issues)
            }
        }

        val sharedPreferences =
            context?.getSharedPreferences(BTP_PREF_NAME, Context.MODE_PRIVATE)

        // A null context or a missing key leaves accessCode null, which the body shows as N/D.
        val accessCode = sharedPreferences?.getString(BTP_PREF_KEY_ACCESS_CODE, null)

        // Device and app details appended to the message for support
        val emailBody = """
            ------------------------------------------------------------
            ${getString(R.string.a_feedback_f_feedback_options_email_please_do_not_delete)}
            ------------------------------------------------------------
            Brand: ${Build.BRAND}
            Manufacturer: ${Build.MANUFACTURER}
            Model: ${Build.MODEL}
            OS: ${Build.VERSION.RELEASE}
            SDK: ${Build.VERSION.SDK_INT}
            Version Code: 46
            Version Name: 2.3.6
            ID: ${accessCode ?: "N/D"}
            ------------------------------------------------------------${System.lineSeparator()}
        """.trimIndent()

        // SENDTO with a bare mailto: URI limits handlers to email apps; recipient, subject and
        // body travel as extras.
        Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            putExtra(Intent.EXTRA_SUBJECT, emailSubject)
            putExtra(Intent.EXTRA_TEXT, emailBody)
        }.apply {
            // Inside this apply, this is the chooser, so the chooser itself is checked and
            // started.
            Intent.createChooser(this, getString(R.string.action_send_with)).apply {
                if (activity.isIntentSafe(this)) {
                    startActivity(this)
                } else {
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.error)
                        .setMessage(R.string.error_no_mail_client_installed)
                        .setPositiveButton(R.string.action_ok, null)
                        .show()
                }
            }
        }
    }

    private fun showANSControlHelpConfirmationAlert() {
        val activity = activity ?: return

        // The negative button opens the help and the positive one sends the email; dismissing the
        // dialog any other way does neither.
        MaterialAlertDialogBuilder(activity)
            .setMessage(R.string.a_feedback_f_feedback_options_ans_control_check_help)
            .setNegativeButton(R.string.action_view) { _, _ ->
                openANSControlHelp()
            }
            .setPositiveButton(R.string.action_proceed) { _, _ ->
                sendEmail(FeedbackOption.ANS_CONTROL)
            }
            .show()
    }

    private fun openANSControlHelp() {
        val activity = activity ?: return
        // Only the language code is compared, so it_IT and it_CH both give It and every other
        // language gives En.
        val language = if (Locale.getDefault().language == Locale.ITALY.language) "It" else "En"
        // It keeps the base file name; En appends _EN.
        val url = "https://docs.example/share/Help_ANS${if (language == "It") "" else "_EN"}.pdf"

        Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }.apply {
            Intent.createChooser(this, getString(R.string.action_open_with)).apply {
                if (activity.isIntentSafe(this)) {
                    startActivity(this)
                } else {
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.error)
                        .setMessage(R.string.error_no_browser_installed)
                        .setPositiveButton(R.string.action_ok, null)
                        .show()
                }
            }
        }
    }
}
