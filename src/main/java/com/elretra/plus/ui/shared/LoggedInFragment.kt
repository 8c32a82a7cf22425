/*
 * Base fragment whose onLogout hands off to the host LoggedInActivity; with any other host it does
 * nothing.
 */
package com.elretra.plus.ui.shared

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

open class LoggedInFragment : Fragment {
    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    protected fun onLogout() {
        (activity as? LoggedInActivity)?.onLogout()
    }
}
