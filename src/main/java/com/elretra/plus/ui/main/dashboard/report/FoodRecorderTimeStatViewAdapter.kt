/*
 * Shows a list of food-recorder time statistics, one card per FoodRecorderTimeStatView, on top of
 * the shared WidgetAdapter. The adapter creates a FoodRecorderTimeStatWidget for view type 0 and
 * leaves every other type to the base class. Each holder resets its views in cleanView. In onBind
 * it fills them from the item at its position. The info text and link button are only made visible
 * when the item carries them. A link click goes to the adapter's listener, which the host sets.
 */
package com.elretra.plus.ui.main.dashboard.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elretra.plus.R
import com.elretra.plus.data.view.FoodRecorderTimeStatView
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

class FoodRecorderTimeStatViewAdapter : WidgetAdapter<FoodRecorderTimeStatView>() {

    /**
     * The listener is read when the button is clicked, not when the row is bound, so setting it
     * after binding still works. While it is null, clicks do nothing.
     */
    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        // Only view type 0 gets a time-stat card. Any other type is passed unchanged to the base
        // implementation.
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                FoodRecorderTimeStatWidget(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_food_recorder_time_stat,
                        parent,
                        false
                    )
                )
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    inner class FoodRecorderTimeStatWidget(itemView: View) : WidgetViewHolder(itemView) {

        /**
         * Each lazy lookup runs findViewById once per holder, on first access, and then reuses the
         * view.
         */
        private val propMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_time_stat_prop) }
        private val maxMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_time_stat_max) }
        private val timeSlotMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_time_stat_time_slot) }
        private val dateMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_time_stat_date) }
        private val infoMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_time_stat_info) }
        private val propLinkMb: MaterialButton by lazy { itemView.findViewById(R.id.mb_prop_link) }

        /**
         * Hides both optional views and drops the click listener. onBind only ever makes them
         * visible and never hides them, so a reused holder relies on this reset to avoid showing
         * stale info or a stale link.
         */
        override fun cleanView() {
            propMtv.text = null
            maxMtv.text = null
            timeSlotMtv.text = null
            dateMtv.text = null
            infoMtv.visibility = View.GONE
            infoMtv.text = null
            propLinkMb.visibility = View.GONE
            propLinkMb.setOnClickListener(null)
        }

        override fun onBind() {
            super.onBind()
            // If the adapter has no list, binding stops and the views stay as cleanView left them.
            val item = items?.get(itemPosition) ?: return
            propMtv.text = item.prop
            maxMtv.text = getString(R.string.a_report_food_recorder_time_stat_max, item.max)
            // The start and end hours fill the format arguments in that order, for example 8 and
            // 12 for a morning slot.
            timeSlotMtv.text = getString(R.string.a_report_food_recorder_time_stat_time_slot, item.startHour, item.endHour)
            dateMtv.text = getString(R.string.a_report_food_recorder_time_stat_day, item.date)
            if (item.info != null) {
                infoMtv.visibility = View.VISIBLE
                infoMtv.text = item.info
            }
            if (item.propLink != null) {
                propLinkMb.visibility = View.VISIBLE
                // The lambda captures this item's link, so the click reports the link of the row
                // it was bound to.
                propLinkMb.setOnClickListener { listener?.onTimeStatReadMoreClick(item.propLink) }
            }
        }
    }

    interface Listener {
        fun onTimeStatReadMoreClick(link: String)
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
    }
}
