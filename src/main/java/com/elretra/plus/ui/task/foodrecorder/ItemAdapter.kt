/*
 * Drives a vertical list for a food recorder screen with three kinds of row: a horizontal strip of
 * days, a water total with an add button, and a list of food entries. getItemViewType maps each
 * Item subtype to a constant, onCreateViewHolder inflates the matching layout and widget, and each
 * widget's onBind reads its own item back from items by position. User actions leave through the
 * one Listener; food-entry edits arrive from the nested FoodEntryAdapter and are relayed by
 * FoodsWidget. Each cleanView detaches what the matching onBind attached, so a view can be bound
 * again without piling up adapters, listeners or decorations.
 */
package com.elretra.plus.ui.task.foodrecorder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.R
import com.elretra.plus.internal.MarginItemDecoration
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.elretra.plus.utils.NUMBER_OF_DAYS_IN_A_WEEK
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import javax.inject.Inject

class ItemAdapter @Inject constructor() : WidgetAdapter<Item>() {

    companion object {

        /**
         * A null item maps to -1, which matches none of these constants, so onCreateViewHolder
         * hands that case to super.
         */
        private const val VIEW_TYPE_DAYS = 0
        private const val VIEW_TYPE_WATER = 1
        private const val VIEW_TYPE_FOODS = 2
    }

    interface Listener {
        fun onAddWaterClick()
        fun onAddFoodsClick()
        fun onEditFoodEntryClick(foodEntryId: Int)
    }

    /**
     * Read at click time rather than captured at bind, so it can be set or replaced later; while
     * null, clicks do nothing.
     */
    var listener: Listener? = null

    override fun getItemViewType(position: Int): Int =
            when (items?.get(position)) {
                is Item.Days -> VIEW_TYPE_DAYS
                is Item.Water -> VIEW_TYPE_WATER
                is Item.Foods -> VIEW_TYPE_FOODS
                null -> -1
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        return when (viewType) {
            VIEW_TYPE_DAYS -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_food_recorder_days, parent, false)
                DaysWidget(view)
            }
            VIEW_TYPE_WATER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_food_recorder_water, parent, false)
                WaterWidget(view)
            }
            VIEW_TYPE_FOODS -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_food_recorder_foods, parent, false)
                FoodsWidget(view)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // calculates the whole days, water and foods items height
        val rvHeight = recyclerView?.height ?: return
        // Bottom edge of the last child currently attached, used as the height the laid-out rows
        // already take up.
        val dependingOnTheScreenSizeItemsHeight = recyclerView?.children?.lastOrNull()?.bottom ?: return
        // applies height to the last item
        if (position == ((items?.size ?: 0) - 1)) {
            // For example, a 1800 px list whose last attached child ends at 1200 px leaves 600 px
            // for the last row.
            val lastItemHeight = rvHeight - dependingOnTheScreenSizeItemsHeight
            // Only ever grows the row: if it is already 600 px or taller, or no space is left, its
            // height is kept.
            if (lastItemHeight > 0 && lastItemHeight > holder.itemView.height) {
                holder.itemView.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = lastItemHeight
                }
            }
        }
    }

    inner class DaysWidget(itemView: View) : WidgetViewHolder(itemView) {

        private val daysRv by lazy { itemView.findViewById<RecyclerView>(R.id.rv_days) }
        /**
         * Created once per holder and reused on every bind; only its items are replaced.
         */
        private val dayAdapter = DayAdapter()

        override fun cleanView() {
            with (daysRv) {
                adapter = null
                layoutManager = null
                // Cleared because onBind attaches a new LinearSnapHelper each time, and
                // attachToRecyclerView throws if a different fling listener is already set.
                onFlingListener = null
                while (itemDecorationCount != 0) {
                    removeItemDecorationAt(0)
                }
            }
        }

        override fun onBind() {
            super.onBind()
            val item = items?.get(itemPosition) as? Item.Days ?: return
            dayAdapter.items = item.days
            with (daysRv) {
                adapter = dayAdapter
                val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                // Prefetch the smaller of the day count and NUMBER_OF_DAYS_IN_A_WEEK, e.g. 3 days
                // prefetch 3.
                layoutManager.initialPrefetchItemCount = if (item.days.size > NUMBER_OF_DAYS_IN_A_WEEK) NUMBER_OF_DAYS_IN_A_WEEK else item.days.size
                val todayIndex = item.days.indexOfFirst { it.state == Day.State.TODAY }
                // indexOfFirst gives -1 when no day is TODAY, so no scroll happens then, nor when
                // today's index is below NUMBER_OF_DAYS_IN_A_WEEK.
                if (todayIndex >= NUMBER_OF_DAYS_IN_A_WEEK) {
                    // With today at index 10 the list starts at position 4, so today is the
                    // seventh visible slot.
                    layoutManager.scrollToPosition(todayIndex - 6)
                }
                // The scroll was requested before attaching, so it takes effect on the first
                // layout.
                this.layoutManager = layoutManager
                setHasFixedSize(true)
                setRecycledViewPool(recycledViewPool)
                LinearSnapHelper().attachToRecyclerView(daysRv)
            }
        }
    }

    inner class WaterWidget(itemView: View) : WidgetViewHolder(itemView) {

        private val waterInLitersMtv by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_water_in_liters) }
        private val addMb by lazy { itemView.findViewById<MaterialButton>(R.id.mb_add) }

        override fun cleanView() {
            with(waterInLitersMtv) {
                text = null
            }
            with (addMb) {
                setOnClickListener(null)
            }
        }

        override fun onBind() {
            super.onBind()
            val item = items?.get(itemPosition) as? Item.Water ?: return
            // Dividing by 1000.0 keeps the fraction: 1500 ml gives 1.5 rather than 1.
            val waterInLiters = item.waterInMl / 1000.0
            with (waterInLitersMtv) {
                text = getString(R.string.a_food_recorder_item_food_recorder_water_water_in_liters, waterInLiters)
            }
            with(addMb) {
                setOnClickListener {
                    listener?.onAddWaterClick()
                }
            }
        }
    }

    inner class FoodsWidget(itemView: View) :
            WidgetViewHolder(itemView),
            FoodEntryAdapter.Listener {

        private val addMb by lazy { itemView.findViewById<MaterialButton>(R.id.mb_add) }
        private val foodEntriesRv by lazy { itemView.findViewById<RecyclerView>(R.id.rv_food_entries) }
        private val foodEntryAdapter = FoodEntryAdapter()

        override fun cleanView() {
            with (addMb) {
                setOnClickListener(null)
            }
            with (foodEntriesRv) {
                adapter = null
                layoutManager = null
                // onBind adds a MarginItemDecoration on every bind; removing them all here stops
                // the margins from stacking up on a reused view.
                while (itemDecorationCount != 0) {
                    removeItemDecorationAt(0)
                }
            }
        }

        override fun onBind() {
            super.onBind()
            val item = items?.get(itemPosition) as? Item.Foods ?: return
            with (addMb) {
                setOnClickListener {
                    listener?.onAddFoodsClick()
                }
            }
            // Newest first: the ascending sort is reversed, which also reverses the order of
            // entries with equal dates.
            foodEntryAdapter.items = (
                    item.foods
                            .sortedBy { it.date }
                            .reversed()
            )
            val horizontalMargin = itemView.resources.getDimensionPixelSize(R.dimen.margin_lg_h)
            val verticalMargin = itemView.resources.getDimensionPixelSize(R.dimen.margin_sm_v)
            val foodEntriesItemDecoration = MarginItemDecoration(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
            with (foodEntryAdapter) {
                // Makes this widget the receiver of edit clicks, which onEditFoodEntryClick passes
                // on to the adapter's listener.
                listener = this@FoodsWidget
            }
            with (foodEntriesRv) {
                adapter = foodEntryAdapter
                val layoutManager = LinearLayoutManager(itemView.context)
                // Prefetches every entry, since all of them belong to this one row.
                layoutManager.initialPrefetchItemCount = item.foods.size
                this.layoutManager = layoutManager
                addItemDecoration(foodEntriesItemDecoration)
                setHasFixedSize(true)
                setRecycledViewPool(recycledViewPool)
            }
        }

        override fun onEditFoodEntryClick(foodEntryId: Int) {
            listener?.onEditFoodEntryClick(foodEntryId)
        }
    }
}
