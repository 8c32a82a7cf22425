/*
 * Passes the screen's intro-seen signal straight to IntroRepository and keeps no state of its own.
 */
package com.elretra.plus.ui.intro

import androidx.lifecycle.ViewModel
import com.elretra.plus.data.repository.IntroRepository
import javax.inject.Inject

class IntroViewModel @Inject constructor(
	private val introRepository: IntroRepository
) : ViewModel() {

	// region control
	fun onDidSeeIntro() {
		introRepository.onDidSeeIntro()
	}
	// endregion
}
