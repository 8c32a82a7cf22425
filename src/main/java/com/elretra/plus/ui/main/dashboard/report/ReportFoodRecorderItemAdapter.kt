/*
 * Shows a food recorder report as a list of up to four kinds of cards: general data, weekly stats,
 * time stats and circadian status. getItemViewType maps the runtime subtype of each
 * ReportFoodRecorderItem to a view type constant, and onCreateViewHolder inflates the matching
 * layout into an inner holder. Each holder's onBind reads its own item from the adapter's shared
 * items list by itemPosition and returns early if the cast fails. cleanView undoes view state that
 * onBind sets. The two stats holders host nested lists whose read-more clicks are passed up to the
 * adapter's listener.
 */
package com.elretra.plus.ui.main.dashboard.report

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.R
import com.elretra.plus.data.view.CircadianStatusView
import com.elretra.plus.internal.InBetweenMarginItemDecoration
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.google.android.material.textview.MaterialTextView
import javax.inject.Inject

/**
 * Has an empty injectable constructor, so it can be provided by injection without any arguments.
 */
class ReportFoodRecorderItemAdapter @Inject constructor() :
    WidgetAdapter<ReportFoodRecorderItem>() {

    /**
     * Receives read-more links forwarded from the nested stats lists; while it is null, those
     * clicks are dropped by the safe calls.
     */
    var listener: Listener? = null

    /**
     * These values link getItemViewType to onCreateViewHolder, so each one must stay distinct.
     */
    companion object {
        private const val VIEW_TYPE_GENERAL_DATA = 0
        private const val VIEW_TYPE_STATS_DATA = 1
        private const val VIEW_TYPE_TIME_STATS_DATA = 2
        private const val VIEW_TYPE_CIRCADIAN_DATA = 3
    }

    /**
     * Each layout is inflated with attachToRoot false because the RecyclerView attaches holders
     * itself. Any other type, including the -1 from getItemViewType, goes to the superclass.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when(viewType) {
            VIEW_TYPE_GENERAL_DATA -> GeneralDataWidget(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_report_food_recorder_general_data, parent, false
                )
            )
            VIEW_TYPE_STATS_DATA -> StatsDataWidget(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_report_food_recorder_stats_data, parent, false
                )
            )
            VIEW_TYPE_TIME_STATS_DATA -> TimeStatsDataWidget(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_report_food_recorder_time_stats_data, parent, false
                )
            )
            VIEW_TYPE_CIRCADIAN_DATA -> CircadianDataWidget(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_report_food_recorder_circadian_data, parent, false
                )
            )
            else -> super.onCreateViewHolder(parent, viewType)
        }

    /**
     * A null items list or an unmatched subtype yields -1. For example, [GeneralData,
     * CircadianData] gives 0 for position 0 and 3 for position 1.
     */
    override fun getItemViewType(position: Int) =
        when(items?.get(position)) {
            is ReportFoodRecorderItem.GeneralData -> VIEW_TYPE_GENERAL_DATA
            is ReportFoodRecorderItem.StatsData -> VIEW_TYPE_STATS_DATA
            is ReportFoodRecorderItem.TimeStatsData -> VIEW_TYPE_TIME_STATS_DATA
            is ReportFoodRecorderItem.CircadianData -> VIEW_TYPE_CIRCADIAN_DATA
            else -> -1
        }

    inner class GeneralDataWidget(itemView: View) : WidgetViewHolder(itemView) {

        private val dateMtv by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_report_date) }
        private val descriptionMtv by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_report_description) }
        private val heightMtv by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_report_height) }
        private val weightMtv by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_report_weight) }
        private val bmiMtv by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_report_bmi) }

        override fun cleanView() {
            //----- Views -----
            dateMtv.text = null
            descriptionMtv.text = null
            weightMtv.text = null
            bmiMtv.text = null
        }

        override fun onBind() {
            super.onBind()
            // The safe cast makes binding a no-op when items is null or the item at this position
            // is of another subtype.
            val item = items?.get(itemPosition) as? ReportFoodRecorderItem.GeneralData
            ?: return

            //----- Views -----
            dateMtv.text = item.timeSpan
            // isBlank treats both an empty and an all-whitespace description as absent and hides
            // the view. The else branch sets VISIBLE again because a recycled holder may still be
            // hidden from an earlier item.
            if (item.description.isBlank()) {
                descriptionMtv.visibility = View.GONE
            } else {
                descriptionMtv.visibility = View.VISIBLE
                descriptionMtv.text = item.description
            }
            // The three values go into format strings, and the BMI line also carries bmiInfo as a
            // second argument.
            heightMtv.text = getString(R.string.a_report_food_recorder_height_value, item.height)
            weightMtv.text = getString(R.string.a_report_food_recorder_weight_value, item.weight)
            bmiMtv.text = getString(R.string.a_report_food_recorder_bmi_value, item.bmi, item.bmiInfo)
        }
    }

    /**
     * Implements the nested adapter's listener so that clicks inside the inner list can reach the
     * outer listener.
     */
    inner class StatsDataWidget(itemView: View) : WidgetViewHolder(itemView),
        FoodRecorderStatViewAdapter.Listener {

        private val weekStatsRv by lazy { itemView.findViewById<RecyclerView>(R.id.rv_week_stats) }
        //----- Food recorder stats -----
        private val foodRecorderStatViewAdapter = FoodRecorderStatViewAdapter()

        /**
         * Detaches the nested list's adapter and layout manager and removes every decoration.
         */
        override fun cleanView() {
            //----- Views -----
            weekStatsRv.adapter = null
            weekStatsRv.layoutManager = null
            // This loop matters because onBind adds a new spacing decoration on each bind. Without
            // it, spacing would stack, for example giving doubled gaps after a second bind.
            while (weekStatsRv.itemDecorationCount != 0) weekStatsRv.removeItemDecorationAt(0)
        }

        override fun onBind() {
            super.onBind()
            val item = items?.get(itemPosition) as? ReportFoodRecorderItem.StatsData
            ?: return

            //----- Views -----
            val itemSpacingDecoration = InBetweenMarginItemDecoration(
                itemView.resources.getDimension(R.dimen.margin_sm_v).toInt()
            )
            // The items and listener are set before the adapter is attached, so the first layout
            // already sees the current stats.
            foodRecorderStatViewAdapter.items = item.stats
            foodRecorderStatViewAdapter.listener = this
            weekStatsRv.adapter = foodRecorderStatViewAdapter
            weekStatsRv.layoutManager = LinearLayoutManager(itemView.context)
            weekStatsRv.addItemDecoration(itemSpacingDecoration)
            // Tells the nested RecyclerView that adapter content changes do not alter its own
            // size.
            weekStatsRv.setHasFixedSize(true)
            weekStatsRv.setRecycledViewPool(weekStatsRv.recycledViewPool)

        }

        /**
         * Passes the link upward unchanged; the adapter-level listener decides what to do with it.
         */
        override fun onStatReadMoreClick(link: String) {
            //----- Listener -----
            listener?.onStatReadMoreClick(link)
        }
    }

    /**
     * Follows the same pattern as StatsDataWidget, but uses the time stats list and the larger
     * margin_lg_v spacing.
     */
    inner class TimeStatsDataWidget(itemView: View) : WidgetViewHolder(itemView),
        FoodRecorderTimeStatViewAdapter.Listener {

        private val timeStatsRv by lazy { itemView.findViewById<RecyclerView>(R.id.rv_time_stats) }
        //----- Food recorder time stats -----
        private val foodRecorderTimeStatViewAdapter = FoodRecorderTimeStatViewAdapter()

        override fun cleanView() {
            //----- Views -----
            timeStatsRv.adapter = null
            timeStatsRv.layoutManager = null
            while (timeStatsRv.itemDecorationCount != 0) timeStatsRv.removeItemDecorationAt(0)
        }

        override fun onBind() {
            super.onBind()
            val item = items?.get(itemPosition) as? ReportFoodRecorderItem.TimeStatsData
            ?: return

            //----- Views -----
            val itemSpacingDecoration = InBetweenMarginItemDecoration(
                itemView.resources.getDimension(R.dimen.margin_lg_v).toInt()
            )
            // This is the same ordering as in the stats holder: data and listener first, then
            // adapter, layout manager and decoration.
            foodRecorderTimeStatViewAdapter.items = item.timeStats
            foodRecorderTimeStatViewAdapter.listener = this
            timeStatsRv.adapter = foodRecorderTimeStatViewAdapter
            timeStatsRv.layoutManager = LinearLayoutManager(itemView.context)
            timeStatsRv.addItemDecoration(itemSpacingDecoration)
            timeStatsRv.setHasFixedSize(true)
            timeStatsRv.setRecycledViewPool(timeStatsRv.recycledViewPool)
        }

        /**
         * Passes the link to the outer listener's time-stat callback, which is kept separate from
         * the stat callback so the host can tell them apart.
         */
        override fun onTimeStatReadMoreClick(link: String) {
            //----- Listener -----
            listener?.onTimeStatReadMoreClick(link)
        }
    }

    /**
     * Shows each circadian status by tinting the compound drawables of two text views rather than
     * by changing their text.
     */
    inner class CircadianDataWidget(itemView: View) : WidgetViewHolder(itemView) {

        private val glCircadianStatusMtv by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_report_gl_circadian_stimulus) }
        private val pralCircadianStatusMtv by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_report_pral_circadian_stimulus) }
        //----- Colors -----
        private val greenCircadianStatusColorFilter by lazy {
            PorterDuffColorFilter(ContextCompat.getColor(itemView.context, R.color.colorCircadianStatusGreen), PorterDuff.Mode.SRC_IN)
        }
        private val yellowCircadianStatusColorFilter by lazy {
            PorterDuffColorFilter(ContextCompat.getColor(itemView.context, R.color.colorCircadianStatusYellow), PorterDuff.Mode.SRC_IN)
        }
        private val redCircadianStatusColorFilter by lazy {
            PorterDuffColorFilter(ContextCompat.getColor(itemView.context, R.color.colorCircadianStatusRed), PorterDuff.Mode.SRC_IN)
        }
        /**
         * With a transparent source color, SRC_IN makes every icon pixel invisible. cleanView uses
         * this to hide the status icons.
         */
        private val transparentCircadianStatusColorFilter by lazy {
            PorterDuffColorFilter(ContextCompat.getColor(itemView.context, R.color.transparent), PorterDuff.Mode.SRC_IN)
        }

        /**
         * filterNotNull is needed because compoundDrawablesRelative returns four slots (start,
         * top, end, bottom), and unset slots are null.
         */
        override fun cleanView() {
            //----- Views -----
            glCircadianStatusMtv.compoundDrawablesRelative.filterNotNull()
                .forEach { it.setColorFilter(transparentCircadianStatusColorFilter) }
            pralCircadianStatusMtv.compoundDrawablesRelative.filterNotNull()
                .forEach { it.setColorFilter(transparentCircadianStatusColorFilter) }
        }

        override fun onBind() {
            super.onBind()
            val item = items?.get(itemPosition) as? ReportFoodRecorderItem.CircadianData
            ?: return

            //----- Views -----
            when(item.glCircadianStatus) {
                CircadianStatusView.UNKNOWN -> {}
                CircadianStatusView.GREEN ->
                    glCircadianStatusMtv.compoundDrawablesRelative.filterNotNull()
                        .forEach { it.setColorFilter(greenCircadianStatusColorFilter) }
                CircadianStatusView.YELLOW ->
                    glCircadianStatusMtv.compoundDrawablesRelative.filterNotNull()
                        .forEach { it.setColorFilter(yellowCircadianStatusColorFilter) }
                CircadianStatusView.RED ->
                    glCircadianStatusMtv.compoundDrawablesRelative.filterNotNull()
                        .forEach { it.setColorFilter(redCircadianStatusColorFilter) }
                else -> {}
            }
            // Unlike the GL branch, this one has no explicit UNKNOWN case, but UNKNOWN falls
            // through to else with the same no-op effect.
            when(item.pralCircadianStatus) {
                CircadianStatusView.GREEN ->
                    pralCircadianStatusMtv.compoundDrawablesRelative.filterNotNull()
                        .forEach { it.setColorFilter(greenCircadianStatusColorFilter) }
                CircadianStatusView.YELLOW ->
                    pralCircadianStatusMtv.compoundDrawablesRelative.filterNotNull()
                        .forEach { it.setColorFilter(yellowCircadianStatusColorFilter) }
                CircadianStatusView.RED ->
                    pralCircadianStatusMtv.compoundDrawablesRelative.filterNotNull()
                        .forEach { it.setColorFilter(redCircadianStatusColorFilter) }
                else -> {}
            }
        }
    }

    /**
     * Implemented by the host of this adapter to receive the links that the nested stat and
     * time-stat rows emit.
     */
    interface Listener {
        fun onStatReadMoreClick(link: String)

        fun onTimeStatReadMoreClick(link: String)
    }
}
