/*
 * Shows a settings-style menu built from an XML preference resource and wires three entries to
 * actions. Two entries open the privacy or terms page, and one opens a help PDF whose language
 * follows the device. Each action builds an ACTION_VIEW intent, wraps it in a chooser and starts
 * it only when isIntentSafe accepts it. Otherwise an error dialog reports that no browser is
 * installed. The version entry gets a fixed summary, and the action bar title is set again on
 * every resume.
 */
package com.elretra.plus.ui.main.menu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.elretra.plus.R
import com.elretra.plus.ext.isIntentSafe
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class MenuFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.menu, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Preferences are looked up by keys stored as string resources. If a key is absent from
        // R.xml.menu, findPreference returns null and that entry silently gets no listener.
        findPreference<Preference>(getString(R.string.pref_view_privacy_policy))?.setOnPreferenceClickListener {
            openDocument(Document.PRIVACY_POLICY)
            // Returning true marks the click as handled, so no default preference handling
            // follows.
            true
        }
        findPreference<Preference>(getString(R.string.pref_view_terms_and_conditions))?.setOnPreferenceClickListener {
            openDocument(Document.TERMS_AND_CONDITIONS)
            true
        }
        findPreference<Preference>(getString(R.string.pref_help_ans_control))?.setOnPreferenceClickListener {
            openANSControlHelp()
            true
        }
        findPreference<Preference>(getString(R.string.pref_app_version))?.summary = "2.3.6"
    }

    override fun onResume() {
        super.onResume()
        // Setting the title in onResume rather than once restores it when this fragment comes back
        // after another screen changed it. The safe cast skips this when the host is not an
        // AppCompatActivity.
        val title = getString(R.string.a_main_f_menu)
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(title)
    }

    private fun openDocument(document: Document) {
        // A detached fragment has no activity, so the click is then ignored.
        val activity = activity ?: return
        val url = when (document) {
            Document.PRIVACY_POLICY -> "https://www.vendor.example/mobile/app/?p=privacy"
            Document.TERMS_AND_CONDITIONS -> "https://www.vendor.example/mobile/app/?p=terms"
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The chooser asks the user to pick a viewer instead of going straight to a default app.
        val chooserIntent = Intent.createChooser(intent, getString(R.string.action_open_with))
        // When isIntentSafe returns false, nothing is started and the dialog below explains why
        // instead.
        if (activity.isIntentSafe(chooserIntent)) {
            startActivity(chooserIntent)
        } else {
            // The OK button has no listener, so it only dismisses the dialog.
            MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.error)
                .setMessage(R.string.error_no_browser_installed)
                .setPositiveButton(R.string.action_ok, null)
                .show()
        }
    }

    /**
     * Uses the same flow as openDocument, but the URL depends on the default locale's language
     * code. For example, it_CH picks the Italian PDF, while de_DE picks the English one.
     */
    private fun openANSControlHelp() {
        val activity = activity ?: return
        // Italian help for Italian locales, English otherwise
        val url = if (Locale.getDefault().language == Locale.ITALY.language) {
            "https://www.vendor-intl.example/share/Help_ANS.pdf"
        } else {
            "https://www.vendor-intl.example/share/Help_ANS_EN.pdf"
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        val chooserIntent = Intent.createChooser(intent, getString(R.string.action_open_with))
        if (activity.isIntentSafe(chooserIntent)) {
            startActivity(chooserIntent)
        } else {
            MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.error)
                .setMessage(R.string.error_no_browser_installed)
                .setPositiveButton(R.string.action_ok, null)
                .show()
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers write MenuFragment.newInstance(). The fragment takes no
         * arguments.
         */
        @JvmStatic
        fun newInstance(): MenuFragment {
            return MenuFragment()
        }
    }
}
