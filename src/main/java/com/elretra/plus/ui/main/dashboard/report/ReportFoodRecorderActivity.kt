/*
 * Shows a food-recorder report passed in through the EXTRA_REPORT extra as a vertical list of
 * sections. onCreate reads the report first, then setUpLayout builds the section list from its
 * food-recorder content and hands it to the injected adapter. The activity also registers itself
 * as the adapter's listener. Link clicks from either stats section end in one handler, which opens
 * the link through a chooser or shows an error dialog when isIntentSafe rejects it.
 */
package com.elretra.plus.ui.main.dashboard.report

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.R
import com.elretra.plus.data.view.CircadianStatusView
import com.elretra.plus.data.view.FoodRecorderContentView
import com.elretra.plus.data.view.ReportView
import com.elretra.plus.ext.isIntentSafe
import com.elretra.plus.internal.MarginItemDecoration
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ReportFoodRecorderActivity : Hilt_ReportFoodRecorderActivity(R.layout.activity_report_food_recorder),
    ReportFoodRecorderItemAdapter.Listener {

    /**
     * Assigned in onCreate before setUpLayout runs. foodRecorderContent reads it lazily, so
     * nothing may touch that property before this assignment.
     */
    private lateinit var report: ReportView

    private val reportFoodRecorderToolbar: MaterialToolbar by lazy { findViewById(R.id.toolbar_report_food_recorder) }
    private val reportFoodRecorderItemRecyclerView: RecyclerView by lazy { findViewById(R.id.rv_report_food_recorder_items) }

    @Inject
    lateinit var reportFoodRecorderItemAdapter: ReportFoodRecorderItemAdapter

    /**
     * Throws on first use if the report has no food-recorder content. That first use is in
     * setUpLayout.
     */
    private val foodRecorderContent: FoodRecorderContentView by lazy { report.foodRecorderContent!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every step is forced with !!, so launching without a parcelable under EXTRA_REPORT
        // crashes here.
        report = intent!!.extras!!.getParcelable(EXTRA_REPORT)!!
        setUpLayout()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's Up arrow behaves exactly like the back action.
        onBackPressed()
        return true
    }

    /**
     * General stat links and time-stat links share one code path, so both get the same chooser and
     * error handling.
     */
    override fun onStatReadMoreClick(link: String) {
        onTimeStatReadMoreClick(link)
    }

    override fun onTimeStatReadMoreClick(link: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(link)
        }
        // Wraps the view intent in a chooser titled with the "open with" string. The chooser is
        // only started when isIntentSafe accepts it; otherwise a dialog reports that no browser is
        // installed.
        val chooser = Intent.createChooser(intent, getString(R.string.action_open_with))
        if (isIntentSafe(chooser)) {
            startActivity(chooser)
        } else {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.error_no_browser_installed)
                .setPositiveButton(R.string.action_ok, null)
                .show()
        }
    }

    private fun setUpLayout() {
        setSupportActionBar(reportFoodRecorderToolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // The general, stats and time-stats sections are always present, in this order. Any
        // circadian section is appended after them.
        val reportFoodRecorderItems = mutableListOf<ReportFoodRecorderItem>(
            ReportFoodRecorderItem.GeneralData(
                report.timeSpan,
                foodRecorderContent.description,
                foodRecorderContent.height,
                foodRecorderContent.weight,
                foodRecorderContent.bmi,
                foodRecorderContent.bmiInfo
            ),
            ReportFoodRecorderItem.StatsData(foodRecorderContent.stats),
            ReportFoodRecorderItem.TimeStatsData(foodRecorderContent.timeStats)
        )
        // Both statuses must be known. For example, a known GL status paired with an UNKNOWN PRAL
        // status adds no circadian section.
        if (foodRecorderContent.glCircadianStatus != CircadianStatusView.UNKNOWN &&
            foodRecorderContent.pralCircadianStatus != CircadianStatusView.UNKNOWN
        ) {
            reportFoodRecorderItems += ReportFoodRecorderItem.CircadianData(
                foodRecorderContent.glCircadianStatus,
                foodRecorderContent.pralCircadianStatus
            )
        }
        // Items and listener are set before the adapter is attached to the RecyclerView below.
        reportFoodRecorderItemAdapter.run {
            items = reportFoodRecorderItems
            listener = this@ReportFoodRecorderActivity
        }
        val marginItemDecoration = MarginItemDecoration(
            resources.getDimensionPixelSize(R.dimen.margin_lg)
        )
        // Uses a vertical linear layout with a large margin between items.
        with(reportFoodRecorderItemRecyclerView) {
            adapter = reportFoodRecorderItemAdapter
            layoutManager = LinearLayoutManager(this@ReportFoodRecorderActivity)
            addItemDecoration(marginItemDecoration)
            setHasFixedSize(true)
        }
    }

    companion object {
        const val EXTRA_REPORT = "com.elretra.plus.EXTRA_REPORT"
    }
}
