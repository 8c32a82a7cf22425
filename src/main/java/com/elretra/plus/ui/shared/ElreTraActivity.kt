/*
 * Base activity that pins the font scale to 1, so text ignores the user's system font size.
 * Subclasses pick either constructor; the second one inflates the given layout as content.
 */
package com.elretra.plus.ui.shared

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

open class ElreTraActivity : AppCompatActivity {
    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Ignore the system font scale
        val newConfiguration = Configuration(newBase?.resources?.configuration)
        newConfiguration.fontScale = 1f
        // An override configuration has to be applied before the activity's resources are first
        // used, which is why this runs in attachBaseContext.
        applyOverrideConfiguration(newConfiguration)
    }
}
