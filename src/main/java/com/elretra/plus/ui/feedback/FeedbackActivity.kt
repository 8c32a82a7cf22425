/*
 * Hosts the feedback screen: onCreate installs the toolbar as the action bar with a title and Up
 * arrow, then places a fresh FeedbackOptionsFragment in the content container; Up is routed to
 * back-press handling.
 */
package com.elretra.plus.ui.feedback

import android.os.Bundle
import com.elretra.plus.R
import com.google.android.material.appbar.MaterialToolbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FeedbackActivity : Hilt_FeedbackActivity(R.layout.activity_feedback) {

    private val feedbackToolbar: MaterialToolbar by lazy {
        findViewById(R.id.toolbar_feedback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpLayout()
    }

    override fun onSupportNavigateUp(): Boolean {
        super.onBackPressed()
        return true
    }

    private fun setUpLayout() {
        setSupportActionBar(feedbackToolbar)
        supportActionBar?.apply {
            title = getString(R.string.a_feedback)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // commitNow attaches the fragment synchronously; it runs on every onCreate, so a recreated
        // activity gets a new fragment in place of any restored one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_feedback_content, FeedbackOptionsFragment.newInstance())
            .commitNow()
    }
}
