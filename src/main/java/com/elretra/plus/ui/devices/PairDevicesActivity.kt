/*
 * Hosts the device-pairing screen: after the base activity's onCreate, its toolbar becomes the
 * action bar with a title and an Up arrow, and pressing Up runs the back-press handling.
 */
package com.elretra.plus.ui.devices

import android.os.Bundle
import com.elretra.plus.R
import com.elretra.plus.ui.shared.ElreTraActivity
import com.google.android.material.appbar.MaterialToolbar

class PairDevicesActivity : ElreTraActivity(R.layout.activity_pair_device) {

    /**
     * Lazy, so findViewById runs on first use in setUpLayout, after super.onCreate, not at
     * construction when no views exist.
     */
    private val pairDevicesToolbar: MaterialToolbar by lazy {
        findViewById(R.id.toolbar_pair_devices)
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
        setSupportActionBar(pairDevicesToolbar)
        supportActionBar?.apply {
            title = getString(R.string.a_pair_devices)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }
}
