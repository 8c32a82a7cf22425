/*
 * Shows a list of food recorder statistics, one row per FoodRecorderStatView, each with a property
 * name, min, max and average text, plus an optional range line, info text and read-more button.
 * The adapter inflates its own row layout for view type 0 and hands any other type to the base
 * WidgetAdapter. Each row holder reads its item from items at itemPosition. cleanView clears and
 * hides the optional views, and onBind fills them. A read-more tap forwards the item's propLink to
 * the listener.
 */
package com.elretra.plus.ui.main.dashboard.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elretra.plus.R
import com.elretra.plus.data.view.FoodRecorderStatView
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

class FoodRecorderStatViewAdapter : WidgetAdapter<FoodRecorderStatView>() {

    companion object {
        /**
         * The only view type this adapter inflates itself; onCreateViewHolder passes any other
         * value to the base class.
         */
        private const val VIEW_TYPE_ITEM = 0
    }

    interface Listener {
        fun onStatReadMoreClick(link: String)
    }

    /**
     * When this is null, read-more taps do nothing because the call uses a safe call.
     */
    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        return when (viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            VIEW_TYPE_ITEM -> LayoutInflater.from(parent.context)
                .inflate(R.layout.item_food_recorder_stat, parent, false)
                .let { FoodRecorderStatWidget(it) }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    private inner class FoodRecorderStatWidget(itemView: View) : WidgetViewHolder(itemView) {

        /**
         * Each lazy lookup runs findViewById on first access and then reuses the view for this
         * holder.
         */
        private val propMtv: MaterialTextView by lazy {
            itemView.findViewById(R.id.mtv_stat_prop)
        }

        private val minMtv: MaterialTextView by lazy {
            itemView.findViewById(R.id.mtv_stat_min)
        }

        private val maxMtv: MaterialTextView by lazy {
            itemView.findViewById(R.id.mtv_stat_max)
        }

        private val avgMtv: MaterialTextView by lazy {
            itemView.findViewById(R.id.mtv_stat_avg)
        }

        private val rangeMinMaxMtv: MaterialTextView by lazy {
            itemView.findViewById(R.id.mtv_stat_range_min_max)
        }

        private val infoMtv: MaterialTextView by lazy {
            itemView.findViewById(R.id.mtv_stat_info)
        }

        private val propLinkMb: MaterialButton by lazy {
            itemView.findViewById(R.id.mb_prop_link)
        }

        override fun cleanView() {
            propMtv.text = null
            minMtv.text = null
            maxMtv.text = null
            avgMtv.text = null
            rangeMinMaxMtv.visibility = View.GONE
            rangeMinMaxMtv.text = null
            infoMtv.visibility = View.GONE
            infoMtv.text = null
            propLinkMb.visibility = View.GONE
            propLinkMb.setOnClickListener(null)
        }

        override fun onBind() {
            super.onBind()
            // Binding stops early when items is null or holds no item at this position.
            val item = items?.get(itemPosition) ?: return

            propMtv.text = item.prop
            minMtv.text = getString(R.string.a_report_food_recorder_stat_min, item.min)
            maxMtv.text = getString(R.string.a_report_food_recorder_stat_max, item.max)
            avgMtv.text = getString(R.string.a_report_food_recorder_stat_avg, item.avg)

            // With rangeMin 10 and rangeMax null, the from string gets 10. With both null, no
            // branch runs, and the line below hides the view.
            when {
                item.rangeMin != null && item.rangeMax != null -> {
                    rangeMinMaxMtv.text = getString(
                        R.string.a_report_food_recorder_stat_range_from_to,
                        item.rangeMin,
                        item.rangeMax
                    )
                }
                item.rangeMin != null -> {
                    rangeMinMaxMtv.text = getString(
                        R.string.a_report_food_recorder_stat_range_from,
                        item.rangeMin
                    )
                }
                item.rangeMax != null -> {
                    rangeMinMaxMtv.text = getString(
                        R.string.a_report_food_recorder_stat_range_to,
                        item.rangeMax
                    )
                }
            }
            rangeMinMaxMtv.visibility =
                if (item.rangeMin != null || item.rangeMax != null) View.VISIBLE else View.GONE

            // This only shows the info view, so an item without info relies on cleanView having
            // hidden it and cleared its text.
            if (item.info != null) {
                infoMtv.visibility = View.VISIBLE
                infoMtv.text = item.info
            }

            // Like info, the button is only ever shown here, and cleanView hides it and removes
            // the click listener.
            if (item.propLink != null) {
                propLinkMb.visibility = View.VISIBLE
                propLinkMb.setOnClickListener { listener?.onStatReadMoreClick(item.propLink) }
            }
        }

    }

}
