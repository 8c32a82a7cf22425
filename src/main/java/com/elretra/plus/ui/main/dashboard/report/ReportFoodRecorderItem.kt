/*
 * Models the entries a food recorder report can hold as a closed set of four variants, so a `when`
 * over them can cover every case without an else branch.
 */
package com.elretra.plus.ui.main.dashboard.report

import com.elretra.plus.data.view.CircadianStatusView
import com.elretra.plus.data.view.FoodRecorderStatView
import com.elretra.plus.data.view.FoodRecorderTimeStatView

sealed class ReportFoodRecorderItem {

    /**
     * Height is whole-numbered while weight and bmi are Double; the texts arrive already
     * formatted.
     */
    data class GeneralData(
        val timeSpan: String,
        val description: String,
        val height: Int,
        val weight: Double,
        val bmi: Double,
        val bmiInfo: String
    ) : ReportFoodRecorderItem()

    data class StatsData(
        val stats: List<FoodRecorderStatView>
    ) : ReportFoodRecorderItem()

    data class TimeStatsData(
        val timeStats: List<FoodRecorderTimeStatView>
    ) : ReportFoodRecorderItem()

    /**
     * Carries two separate statuses of the same view type.
     */
    data class CircadianData(
        val glCircadianStatus: CircadianStatusView,
        val pralCircadianStatus: CircadianStatusView
    ) : ReportFoodRecorderItem()

}
