/*
 * Sends the user on from the splash screen once the view model reports login state. It stacks main
 * or login, puts intro on top if it is unseen, then launches them all and closes itself.
 */
package com.elretra.plus.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.app.TaskStackBuilder
import com.elretra.plus.R
import com.elretra.plus.ui.intro.IntroActivity
import com.elretra.plus.ui.login.LoginActivity
import com.elretra.plus.ui.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity(R.layout.activity_splash) {

    private val splashViewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpViewModel()
    }

    private fun setUpViewModel() {
        splashViewModel.isLoggedIn.observe(this) { isLoggedIn ->
            val stack = TaskStackBuilder.create(this)
            if (isLoggedIn) {
                stack.addNextIntent(Intent(this, MainActivity::class.java))
            } else {
                stack.addNextIntent(Intent(this, LoginActivity::class.java))
            }
            // Added last so the intro is shown first, and going back from it reveals main or
            // login.
            if (!splashViewModel.didSeeIntro) {
                stack.addNextIntent(Intent(this, IntroActivity::class.java))
            }
            stack.startActivities()
            // Removes the splash from the task so the user cannot go back to it.
            finish()
        }

    }
}
