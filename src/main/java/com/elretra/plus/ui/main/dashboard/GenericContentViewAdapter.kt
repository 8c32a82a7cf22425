/*
 * Shows GenericContentView entries as rows with a title and a description. onCreateViewHolder
 * inflates the generic content layout for view type 0 and leaves any other type to the base class.
 * Each row's onBind copies the title and description of the entry at its position, and cleanView
 * clears both texts.
 */
package com.elretra.plus.ui.main.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elretra.plus.R
import com.elretra.plus.data.view.GenericContentView
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.google.android.material.textview.MaterialTextView

class GenericContentViewAdapter : WidgetAdapter<GenericContentView>() {

    companion object {
        private const val VIEW_TYPE_GENERIC_CONTENT = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        return when (viewType) {
            VIEW_TYPE_GENERIC_CONTENT -> GenericContentWidget(
                LayoutInflater.from(parent.context).inflate(R.layout.item_generic_content, parent, false)
            )
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    private inner class GenericContentWidget(itemView: View) : WidgetViewHolder(itemView) {

        private val titleMtv: MaterialTextView by lazy {
            itemView.findViewById(R.id.mtv_content_title)
        }

        private val descriptionMtv: MaterialTextView by lazy {
            itemView.findViewById(R.id.mtv_content_description)
        }

        override fun cleanView() {
            // Both texts are cleared so a recycled row does not keep the previous entry's title or
            // description.
            titleMtv.text = null
            descriptionMtv.text = null
        }

        override fun onBind() {
            super.onBind()

            // If items is null, binding stops without setting either text.
            val genericContentItem = items?.get(itemPosition) ?: return
            titleMtv.text = genericContentItem.title
            descriptionMtv.text = genericContentItem.description
        }
    }

}
