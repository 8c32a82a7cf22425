/*
 * Shows a list of reports as cards, filling each card's content area according to the report type.
 * onCreateViewHolder builds a ReportWidget from item_report for the report view type and hands any
 * other type to WidgetAdapter. ReportWidget.cleanView resets every view that onBind can change.
 * onBind fills in the title and date, then shows either a nested RecyclerView of generic entries
 * or the food recorder panel. That panel's button passes its report to the adapter's listener.
 */
package com.elretra.plus.ui.main.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.R
import com.elretra.plus.data.view.FoodRecorderContentView
import com.elretra.plus.data.view.ReportTypeView
import com.elretra.plus.data.view.ReportView
import com.elretra.plus.internal.MarginItemDecoration
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

class ReportViewAdapter : WidgetAdapter<ReportView>() {

    /**
     * Nullable, so while it is unset a click on the food recorder button does nothing.
     */
    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        return when (viewType) {
            // Only this view type inflates a report card; every other value, such as the type used
            // for the empty layout, is handled by the base adapter.
            VIEW_TYPE_REPORT -> LayoutInflater.from(parent.context)
                .inflate(R.layout.item_report, parent, false)
                .let { ReportWidget(it) }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override val itemEmptyResId: Int = R.layout.item_empty_dashboard

    inner class ReportWidget(itemView: View) : WidgetViewHolder(itemView) {

        private val typeMtv: MaterialTextView by lazy {
            itemView.findViewById<MaterialTextView>(R.id.mtv_report_type)
        }
        private val dateMtv: MaterialTextView by lazy {
            itemView.findViewById<MaterialTextView>(R.id.mtv_report_date)
        }
        private val genericContentRv: RecyclerView by lazy {
            itemView.findViewById<RecyclerView>(R.id.rv_generic_content)
        }
        private val foodRecorderContentLlc: LinearLayoutCompat by lazy {
            itemView.findViewById<LinearLayoutCompat>(R.id.llc_food_recorder_content)
        }
        private val foodRecorderContentDescriptionMtv: MaterialTextView by lazy {
            itemView.findViewById<MaterialTextView>(R.id.mtv_food_recorder_content_description)
        }
        private val viewFoodRecorderContentMb: MaterialButton by lazy {
            itemView.findViewById<MaterialButton>(R.id.mb_view_food_recorder_content)
        }

        private val genericContentViewAdapter = GenericContentViewAdapter()

        /**
         * Undoes all setup from either content path so a recycled holder carries nothing over from
         * the report it showed before.
         */
        override fun cleanView() {
            typeMtv.text = null
            dateMtv.text = null

            genericContentRv.apply {
                visibility = View.GONE
                adapter = null
                layoutManager = null
                // Removing index 0 once per decoration clears them all, because the rest shift
                // down after each removal. Two decorations mean two removals at 0. Without this
                // step, every setUpGenericContent call would add another margin decoration and the
                // spacing would keep growing.
                repeat(itemDecorationCount) { removeItemDecorationAt(0) }
            }
            foodRecorderContentLlc.visibility = View.GONE
            foodRecorderContentDescriptionMtv.text = null
            viewFoodRecorderContentMb.setOnClickListener(null)
        }

        override fun onBind() {
            super.onBind()

            // With no item list, binding stops after the base onBind call and no view is filled.
            val item: ReportView = items?.get(itemPosition) ?: return

            typeMtv.text = getString(
                when (item.type) {
                    ReportTypeView.UNKNOWN -> R.string.report_unknown
                    ReportTypeView.DAILY -> R.string.report_daily
                    ReportTypeView.WEEKLY -> R.string.report_weekly
                    ReportTypeView.MONTHLY -> R.string.report_monthly
                    ReportTypeView.FOOD_RECORDER -> R.string.report_food_recorder
                }
            ).uppercase()
            dateMtv.text = item.timeSpan

            when (item.type) {
                // Unknown reports get a title and date but no content section.
                ReportTypeView.UNKNOWN -> Unit
                ReportTypeView.DAILY,
                ReportTypeView.WEEKLY,
                ReportTypeView.MONTHLY -> {
                    setUpGenericContent(item)
                }
                ReportTypeView.FOOD_RECORDER -> {
                    setUpFoodRecorderContent(item)
                }
            }
        }

        private fun setUpGenericContent(report: ReportView) {
            genericContentRv.visibility = View.VISIBLE

            // The same adapter instance serves every bind of this holder; only its items are
            // replaced.
            genericContentViewAdapter.items = report.genericContent
            val verticalMargin: Int = itemView.resources.getDimension(R.dimen.margin_sm_v).toInt()
            val verticalItemDecoration: MarginItemDecoration = MarginItemDecoration(
                0, verticalMargin, 0, verticalMargin
            )

            genericContentRv.apply {
                adapter = genericContentViewAdapter
                layoutManager = LinearLayoutManager(itemView.context).apply {
                    // Prefetch matches the number of entries, so a report with 5 generic entries
                    // asks for 5 items up front.
                    initialPrefetchItemCount = report.genericContent.size
                }
                addItemDecoration(verticalItemDecoration)
                setHasFixedSize(true)
                // The nested list draws its view holders from recycledViewPool instead of keeping
                // its own pool.
                setRecycledViewPool(recycledViewPool)
            }
        }

        private fun setUpFoodRecorderContent(report: ReportView) {
            foodRecorderContentLlc.visibility = View.VISIBLE

            val foodRecorderContent: FoodRecorderContentView? = report.foodRecorderContent

            val description: CharSequence? = foodRecorderContent?.description
            // A null content object, a null description or a blank one such as "  " hides the text
            // view.
            if (description.isNullOrBlank()) {
                foodRecorderContentDescriptionMtv.visibility = View.GONE
            } else {
                foodRecorderContentDescriptionMtv.apply {
                    visibility = View.VISIBLE
                    text = description
                }
            }

            // The click reads the listener when it fires, so a listener set after binding still
            // gets called, and it always receives the report that was bound here.
            viewFoodRecorderContentMb.setOnClickListener { this@ReportViewAdapter.listener?.onViewReport(report) }
        }

    }

    /**
     * Lets the screen that hosts this adapter react when a food recorder report is opened.
     */
    interface Listener {

        fun onViewReport(report: ReportView)

    }

    companion object {
        private const val VIEW_TYPE_REPORT: Int = 0
    }

}
