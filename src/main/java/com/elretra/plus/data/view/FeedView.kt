/*
 * Pairs a list of reports with an optional help link.
 */
package com.elretra.plus.data.view

data class FeedView(
    val reports : List<ReportView>,
    val helpLink : String?);
