/*
 * Renders the dashboard list as two kinds of rows: a help row with one button, and a reports row
 * that hosts its own nested vertical list of reports. getItemViewType maps each DashboardItem
 * subtype to a view type, and onCreateViewHolder uses that value to inflate the matching layout,
 * passing any other value to the base class. Clicks from both rows go out through the single
 * listener field, so the host must set it before onViewHelp or onViewReport can reach it. Each
 * holder reads its item from the shared items list by position in onBind, and its cleanView undoes
 * what onBind attached.
 */
package com.elretra.plus.ui.main.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.R
import com.elretra.plus.data.view.ReportView
import com.elretra.plus.internal.MarginItemDecoration
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.google.android.material.button.MaterialButton
import javax.inject.Inject

class DashboardItemAdapter @Inject constructor() : WidgetAdapter<DashboardItem>() {

    companion object {
        /**
         * The two view type values only need to differ from each other; any other value goes to
         * the base onCreateViewHolder.
         */
        private const val VIEW_TYPE_HELP = 1
        private const val VIEW_TYPE_REPORTS = 2
    }

    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        return when (viewType) {
            VIEW_TYPE_HELP -> HelpWidget(
                LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_help, parent, false)
            )
            VIEW_TYPE_REPORTS -> ReportsWidget(
                LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_reports, parent, false)
            )
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items?.get(position)) {
            is DashboardItem.Help -> VIEW_TYPE_HELP
            is DashboardItem.Reports -> VIEW_TYPE_REPORTS
            // When items is null there is no item to classify, so -2 is returned; it matches
            // neither constant and falls through to the base onCreateViewHolder.
            null -> -2
        }
    }

    private inner class HelpWidget(itemView: View) : WidgetViewHolder(itemView) {

        /**
         * The button is looked up once per holder on first use and then reused across binds.
         */
        private val goMb: MaterialButton by lazy {
            itemView.findViewById(R.id.mb_go)
        }

        override fun cleanView() {
            // Removing the click listener keeps a recycled row from opening the help link of the
            // item it showed before.
            goMb.setOnClickListener(null)
        }

        override fun onBind() {
            super.onBind()

            // If items is null or the position holds a non-Help item, binding stops and the button
            // keeps no listener.
            val dashboardItem = items?.get(itemPosition) as? DashboardItem.Help ?: return
            goMb.setOnClickListener {
                listener?.onViewHelp(dashboardItem.helpLink)
            }
        }
    }

    private inner class ReportsWidget(itemView: View) : WidgetViewHolder(itemView), ReportViewAdapter.Listener {

        private val dashboardReportsRv: RecyclerView by lazy {
            itemView.findViewById(R.id.rv_dashboard_reports)
        }

        /**
         * One nested adapter per holder is kept across binds, and only its items and listener are
         * replaced on each bind.
         */
        private val reportViewAdapter = ReportViewAdapter()

        override fun cleanView() {
            // Detach adapter, layout manager and decorations from the recycler view.
            dashboardReportsRv.adapter = null
            dashboardReportsRv.layoutManager = null

            // Removing at index 0 until the count reaches zero clears every decoration, so each
            // bind adds exactly one margin decoration instead of stacking them.
            while (dashboardReportsRv.itemDecorationCount != 0) {
                dashboardReportsRv.removeItemDecorationAt(0)
            }
        }

        override fun onBind() {
            super.onBind()

            val dashboardItem = items?.get(itemPosition) as? DashboardItem.Reports ?: return
            reportViewAdapter.items = dashboardItem.reports
            reportViewAdapter.listener = this

            // Create items decorations for items.
            val marginHorizontal = itemView.context.resources.getDimensionPixelSize(R.dimen.margin_lg_h)
            val marginVertical = itemView.context.resources.getDimensionPixelSize(R.dimen.margin_sm_v)
            // The horizontal margin and the vertical margin are each passed twice, so opposite
            // sides of a report get equal spacing.
            val feedsRvItemDecoration = MarginItemDecoration(
                marginHorizontal,
                marginVertical,
                marginHorizontal,
                marginVertical
            )

            // Create all adapter pieces.
            dashboardReportsRv.adapter = reportViewAdapter
            val layoutManager = LinearLayoutManager(itemView.context)
            // Prefetch covers the whole report list, so a row with 5 reports asks for 5 nested
            // items when the row is about to appear.
            layoutManager.initialPrefetchItemCount = dashboardItem.reports.size
            dashboardReportsRv.layoutManager = layoutManager
            dashboardReportsRv.addItemDecoration(feedsRvItemDecoration)
            dashboardReportsRv.setHasFixedSize(true)
            dashboardReportsRv.setRecycledViewPool(dashboardReportsRv.recycledViewPool)
        }

        /**
         * Report clicks from the nested list are forwarded to the outer adapter's listener.
         */
        override fun onViewReport(report: ReportView) {
            listener?.onViewReport(report)
        }
    }

    interface Listener {
        fun onViewHelp(helpLink: String)
        fun onViewReport(report: ReportView)
    }

}
