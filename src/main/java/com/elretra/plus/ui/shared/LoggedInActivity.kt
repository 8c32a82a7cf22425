/*
 * Base activity for signed-in screens. onLogout shows a dialog that cannot be cancelled; its OK
 * button opens the login screen and finishes this activity along with those below it in the task.
 */
package com.elretra.plus.ui.shared

import android.content.Intent
import androidx.annotation.LayoutRes
import com.elretra.plus.R
import com.elretra.plus.ui.login.LoginActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

open class LoggedInActivity : ElreTraActivity {
    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Because the dialog is not cancelable, back presses and outside taps do not close it, so OK
     * is the only way out.
     */
    fun onLogout() {
        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.error_unauthorized)
            .setPositiveButton(R.string.action_ok) { _, _ ->
                startActivity(Intent(this, LoginActivity::class.java))
                finishAffinity()
            }
            .setCancelable(false)
            .show()
    }
}
