/*
 * Wraps the feed response and converts every report to its view form in list order, while the
 * optional help link passes through unchanged.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.FeedView
import com.google.gson.annotations.SerializedName

sealed class FeedDTO {
  data class Res(
    @SerializedName("reports") val reports: List<ReportDTO.Res>,
    @SerializedName("help_link") val helpLink: String?
  ): FeedDTO() {
    fun toFeedView(): FeedView {
      return FeedView(this.reports.map { it.toReportView() }, helpLink)
    }
  }
}
