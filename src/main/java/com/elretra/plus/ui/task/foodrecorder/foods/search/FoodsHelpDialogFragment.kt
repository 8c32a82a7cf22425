/*
 * Full-screen help dialog for the food search, built from its layout resource. Once the view
 * exists, the close icon is tinted white and set as the toolbar navigation icon, the title is set,
 * and tapping the icon dismisses the dialog.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.search

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import com.elretra.plus.R
import com.google.android.material.appbar.MaterialToolbar

class FoodsHelpDialogFragment :
    DialogFragment(R.layout.dialog_fragment_foods_help) {

    companion object {
        @JvmStatic
        fun newInstance() =
            FoodsHelpDialogFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // color drawable
        val drawable = ContextCompat.getDrawable(
            view.context,
            R.drawable.ic_close
        )!!
        // getDrawable can return null, and the !! above turns that into an exception instead of a
        // toolbar with no icon.
        DrawableCompat.setTint(
            DrawableCompat.wrap(drawable),
            ContextCompat.getColor(view.context, R.color.white)
        )
        // user interface
        view.findViewById<MaterialToolbar>(R.id.toolbar_foods_help).apply {
            navigationIcon = drawable
            setTitle(R.string.a_search_foods)
            setNavigationOnClickListener { dismiss() }
        }
    }

    override fun getTheme(): Int {
        return R.style.Theme_ElreTraPlus_FullscreenDialogFragment
    }
}
