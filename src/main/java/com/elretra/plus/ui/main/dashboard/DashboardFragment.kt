/*
 * Shows the dashboard as a swipe-to-refresh RecyclerView whose rows come from DashboardViewModel
 * and are drawn by an injected DashboardItemAdapter. Data is fetched once at creation, then again
 * on each swipe or toolbar refresh tap. onViewCreated looks up the views before observing the view
 * model, so the observers find their targets set. The loading flag drives the spinner, events
 * become snackbars or a logout, and item lists replace the adapter contents. The adapter calls
 * back here to open a help link through a chooser or to open a report screen.
 */
package com.elretra.plus.ui.main.dashboard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elretra.plus.R
import com.elretra.plus.data.view.ReportView
import com.elretra.plus.ext.isIntentSafe
import com.elretra.plus.ui.main.dashboard.report.ReportFoodRecorderActivity
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.utils.showSnackbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DashboardFragment : Hilt_DashboardFragment(R.layout.fragment_dashboard), DashboardItemAdapter.Listener {

    /**
     * Scoped to this fragment, so the same instance outlives view recreation and configuration
     * changes and keeps its fetched data.
     */
    private val dashboardViewModel: DashboardViewModel by viewModels()

    @Inject
    lateinit var dashboardItemAdapter: DashboardItemAdapter

    /**
     * Assigned in setUpLayout; nullable so listeners and observers reach them through safe calls
     * and skip work when a lookup found nothing.
     */
    private var dashboardCoordinator: CoordinatorLayout? = null
    private var dashboardItemsSrl: SwipeRefreshLayout? = null
    private var dashboardItemsRv: RecyclerView? = null

    init {
        // Started from construction, but launchWhenCreated waits for the CREATED state, so this
        // fetch runs once per fragment instance rather than on every new view.
        lifecycleScope.launchWhenCreated {
            dashboardViewModel.fetchDashboardData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enable ActionBar Options menu
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpLayout(view)
        setUpViewModel()
    }

    /**
     * Setting the title here restores it each time this fragment returns to the foreground; it is
     * skipped when the host has no support action bar.
     */
    override fun onResume() {
        super.onResume()

        // Update ActionBar title if possible
        val fragmentTitle = getString(R.string.a_main_f_dashboard)
        (activity as? AppCompatActivity)?.supportActionBar?.title = fragmentTitle
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate menu layout
        inflater.inflate(R.menu.menu_dashboard, menu)

        // Call the parent implementation
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Refresh dashboard data
            R.id.item_toolbar_refresh -> {
                dashboardViewModel.fetchDashboardData()
                // Returning true marks the refresh item as handled so it is not passed on.
                true
            }
            else -> {
                // Call parent implementation
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onViewHelp(helpLink: String) {
        // With no attached activity there is no context to check or launch from, so the request is
        // dropped.
        val activity = activity ?: return

        // Create intent to view the help link
        val browserIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(helpLink)
        }
        // The chooser wraps the view intent, and it is the chooser that is checked and started.
        val openWithIntent = Intent
            .createChooser(browserIntent, getString(R.string.action_open_with))

        // When the check fails, a dialog reports that no browser is installed instead of starting
        // the intent.
        if (activity.isIntentSafe(openWithIntent)) {
            startActivity(openWithIntent)
        } else {
            // Show error message
            val builder = MaterialAlertDialogBuilder(activity).apply {
                setTitle(R.string.error)
                setMessage(R.string.error_no_browser_installed)
                setPositiveButton(R.string.action_ok, null)
            }
            builder.show()
        }
    }

    override fun onViewReport(report: ReportView) {
        // Prepare bundle with the selected report and start activity
        val args = Bundle().apply {
            // The report travels as a Parcelable extra under the key ReportFoodRecorderActivity
            // reads.
            putParcelable(ReportFoodRecorderActivity.EXTRA_REPORT, report)
        }
        val intent = Intent(activity, ReportFoodRecorderActivity::class.java).apply {
            putExtras(args)
        }

        // Launch
        startActivity(intent)
    }

    private fun setUpLayout(view: View) {
        dashboardCoordinator = view.findViewById(R.id.coordinator_dashboard)
        dashboardItemsSrl = view.findViewById(R.id.srl_dashboard_items)
        dashboardItemsRv = view.findViewById(R.id.rv_dashboard_reports)

        // Setup action listeners
        dashboardItemsSrl?.setOnRefreshListener {
            dashboardViewModel.fetchDashboardData()
        }

        // Set-up listeners
        dashboardItemAdapter.listener = this

        // Setup RecyclerView properly
        dashboardItemsRv?.apply {
            // The adapter listener was assigned just above, before the adapter is attached, so
            // every row routes clicks to onViewHelp or onViewReport.
            adapter = dashboardItemAdapter
            layoutManager = LinearLayoutManager(view.context)
        }
    }

    private fun setUpViewModel() {
        // Tied to viewLifecycleOwner so these observers end with the view and are registered again
        // on the next onViewCreated.
        dashboardViewModel.isLoadingDashboardData.observe(viewLifecycleOwner) { show ->
            dashboardItemsSrl?.isRefreshing = show
        }
        dashboardViewModel.event.observe(viewLifecycleOwner) { event ->
            when (event) {
                // An error snackbar is shown only if the coordinator was found.
                Event.ErrorNoConnectivity -> dashboardCoordinator?.let {
                    showSnackbar(it, R.string.error_no_connectivity)
                }
                Event.ErrorServer -> dashboardCoordinator?.let {
                    showSnackbar(it, R.string.error_server)
                }
                Event.ErrorServiceUnavailable -> dashboardCoordinator?.let {
                    showSnackbar(it, R.string.error_service_unavailable)
                }
                Event.ErrorUnauthorized -> {
                    // Unauthorized shows no snackbar and goes straight to onLogout.
                    onLogout()
                }
                Event.ErrorUnhandled -> dashboardCoordinator?.let {
                    showSnackbar(it, R.string.error_unhandled)
                }

                // Ignore other events
                else -> { /* No-op */
                }
            }
        }
        // Each emitted list replaces the adapter items wholesale.
        dashboardViewModel.dashboardItems.observe(viewLifecycleOwner) { items ->
            dashboardItemAdapter.items = items
        }
    }

    companion object {
        /**
         * JvmStatic exposes newInstance as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance() = DashboardFragment()
    }
}
