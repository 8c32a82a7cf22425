/*
 * Two kinds of dashboard rows: a help link, or a list of reports.
 */
package com.elretra.plus.ui.main.dashboard

import com.elretra.plus.data.view.ReportView

sealed class DashboardItem {

    data class Help(val helpLink: String) : DashboardItem()

    data class Reports(val reports: List<ReportView>) : DashboardItem()
}
