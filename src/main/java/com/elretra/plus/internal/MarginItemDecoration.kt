/*
 * Returns the same four offsets for each child, whatever its position or the adapter state.
 */
package com.elretra.plus.internal

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives every row the same margins, in px, on each side.
 */
class MarginItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Example: MarginItemDecoration(8) sets left, top, right and bottom to 8 px each.
     */
    constructor(margin: Int) : this(margin, margin, margin, margin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbours do not share offsets, so with a margin of 8 two adjacent rows sit 16 px apart
        // (8 bottom plus 8 top).
        outRect.set(left, top, right, bottom)
    }
}
