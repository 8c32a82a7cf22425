/*
 * Shows the intro screen and records that it was seen. Glide draws two logo images at sizes taken
 * from dimension resources, and the slogan is rendered from an HTML string resource. The continue
 * button closes the screen. The website button opens a chooser for the site URL, or shows an error
 * dialog when isIntentSafe rejects the chooser. Back sends the whole task to the background
 * instead of closing the intro.
 */
package com.elretra.plus.ui.intro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import com.elretra.plus.R
import com.elretra.plus.ext.isIntentSafe
import com.bumptech.glide.RequestManager
import com.elretra.plus.utils.ELRETRA_WEBSITE_URL
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class IntroActivity : Hilt_IntroActivity(R.layout.activity_intro) {

	// region Declare
	@Inject
	lateinit var requestManager: RequestManager

	/**
	 * The lazy lookups resolve on first use, which must come after super.onCreate has inflated the
	 * layout passed to the constructor.
	 */
	private val logoElretraAciv by lazy { findViewById<AppCompatImageView>(R.id.aciv_logo_elretra) }

	private val logoAciv by lazy { findViewById<AppCompatImageView>(R.id.aciv_logo) }

	private val sloganMtv by lazy { findViewById<MaterialTextView>(R.id.mtv_slogan) }

	private val continueMb by lazy { findViewById<MaterialButton>(R.id.mb_continue) }

	private val visitElreTraComMb by lazy { findViewById<MaterialButton>(R.id.mb_visit_elretra_com) }

	private val introViewModel by viewModels<IntroViewModel>()
	// endregion

	init {
		// Launched from init but held until the lifecycle reaches CREATED, so the view model is
		// first used only after onCreate.
		lifecycleScope.launchWhenCreated {
			introViewModel.onDidSeeIntro()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must follow super.onCreate, because the views are only inflated there.
		setUpLayout()
	}

	override fun onBackPressed() {
		// Leaving without finishing keeps the intro in place, so only the continue button
		// dismisses it.
		moveTaskToBack(true)
	}

	// region control
	private fun setUpLayout() {

		// Set the brand logo image
		val width = resources.getDimensionPixelSize(R.dimen.ic_logo_elretra_width)
		val height = resources.getDimensionPixelSize(R.dimen.ic_logo_elretra_height)
		// override makes Glide decode the drawable at the width and height read above.
		requestManager
			.load(R.drawable.ic_logo_elretra)
			.override(width, height)
			.into(logoElretraAciv)

		// Set de ic logo image
		val size = resources.getDimensionPixelSize(R.dimen.ic_logo_size)
		// The single-argument override uses the same size for width and height.
		requestManager
			.load(R.drawable.ic_logo)
			.override(size)
			.into(logoAciv)
		// Legacy mode renders the HTML markup in the slogan string as styled text.
		sloganMtv.text = HtmlCompat.fromHtml(getString(R.string.app_slogan), HtmlCompat.FROM_HTML_MODE_LEGACY)
		continueMb.setOnClickListener { finish() }
		visitElreTraComMb.setOnClickListener {
			val intent = Intent(Intent.ACTION_VIEW)
				.apply { data = Uri.parse(ELRETRA_WEBSITE_URL) }
			val chooser = Intent.createChooser(intent, getString(R.string.action_open_with))
			// When the chooser is rejected, an alert with a title and message is shown instead,
			// and its OK button has no listener, so it just closes the dialog.
			if (isIntentSafe(chooser)) startActivity(chooser) else {
				MaterialAlertDialogBuilder(this)
					.setTitle(R.string.error)
					.setMessage(R.string.error_no_browser_installed)
					.setPositiveButton(R.string.action_ok, null)
					.show()
			}
		}
	}
	// endregion
}
