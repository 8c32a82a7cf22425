/*
 * Shows food search results as a list of tappable names, or a single not-found row when the result
 * list is empty. getItemViewType picks the row kind from the state of items, onCreateViewHolder
 * inflates the matching layout, and each widget's onBind reads its data and sends taps to
 * listener. cleanView clears the click handler and text, so a reused holder keeps nothing from its
 * previous item.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elretra.plus.R
import com.elretra.plus.data.view.FoodView
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.google.android.material.textview.MaterialTextView
import javax.inject.Inject

class FoodViewAdapter @Inject constructor(
) : WidgetAdapter<FoodView>() {
    companion object {
        private const val VIEW_TYPE_FOOD = 0
        private const val VIEW_TYPE_FOOD_NOT_FOUND = 1
    }

    /**
     * Callbacks for the two row kinds: a tap on a food row, and a tap on the not-found row asking
     * for help.
     */
    interface Listener {
        fun onFoodClick(food: FoodView)
        fun onShowHelpClick()
    }

    /**
     * While this is null, taps are ignored because every call goes through a null-safe call.
     */
    var listener: Listener? = null

    // Holders creation
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            VIEW_TYPE_FOOD -> LayoutInflater.from(parent.context)
                .inflate(R.layout.item_food, parent, false)
                .let { FoodWidget(it) }
            VIEW_TYPE_FOOD_NOT_FOUND -> LayoutInflater.from(parent.context)
                .inflate(R.layout.item_food_not_found, parent, false)
                .let { FoodNotFoundWidget(it) }
            else -> super.onCreateViewHolder(parent, viewType)
        }

    override fun getItemViewType(position: Int): Int {
        return when {
            // An empty list means a search with no matches, so the not-found layout is used. Null
            // items get -2, which onCreateViewHolder passes on to the base class.
            items?.isEmpty() == true -> VIEW_TYPE_FOOD_NOT_FOUND
            items == null -> -2
            else -> super.getItemViewType(position)
        }
    }

    // Widgets

    inner class FoodWidget(itemView: View) : WidgetViewHolder(itemView) {
        // Views
        private val foodMtv by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_food) }

        override fun cleanView() {
            itemView.setOnClickListener(null)
            foodMtv.text = null
        }

        override fun onBind() {
            super.onBind()
            // Arguments
            val food = this@FoodViewAdapter.items?.get(itemPosition) ?: return
            // Views
            itemView.setOnClickListener { listener?.onFoodClick(food) }
            foodMtv.text = food.name
        }
    }

    private inner class FoodNotFoundWidget(itemView: View) : WidgetViewHolder(itemView) {
        override fun cleanView() {
            itemView.setOnClickListener(null)
        }

        override fun onBind() {
            super.onBind()
            itemView.setOnClickListener { listener?.onShowHelpClick() }
        }
    }
}
