/*
 * Base dialog fragment whose onLogout hands off to the hosting LoggedInActivity, doing nothing for
 * other hosts, then always dismisses itself.
 */
package com.elretra.plus.ui.shared

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

open class LoggedInDialogFragment : DialogFragment {
    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    protected fun onLogout() {
        (activity as? LoggedInActivity)?.onLogout()
        dismiss()
    }
}
