/*
 * Shows the goals screen: a toolbar with up navigation and a refresh item, a pull-to-refresh
 * wrapper, and a list fed by the injected GoalViewAdapter. Every refresh path calls
 * GoalsViewModel.fetchGoals. The activity observes three LiveData streams from the view model: the
 * fetching flag drives the spinner, each event becomes a snackbar or a logout, and the goal list
 * becomes the adapter's items. A first fetch is queued from init, so goals load without any user
 * action.
 */
package com.elretra.plus.ui.goals

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elretra.plus.R
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.utils.showSnackbar
import com.google.android.material.appbar.MaterialToolbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class GoalsActivity : Hilt_GoalsActivity(R.layout.activity_goals) {

    // region Dependencies

    @Inject
    lateinit var goalViewAdapter: GoalViewAdapter

    // endregion

    // region Components

    private val goalsCoordinator: CoordinatorLayout by lazy {
        findViewById(R.id.coordinator_goals)
    }

    private val goalsToolbar: MaterialToolbar by lazy {
        findViewById(R.id.toolbar_goals)
    }

    private val goalsSrl: SwipeRefreshLayout by lazy {
        findViewById(R.id.srl_goals)
    }

    private val goalsRv: RecyclerView by lazy {
        findViewById(R.id.rv_goals)
    }

    // endregion

    // region Variables

    private val goalsViewModel: GoalsViewModel by viewModels()

    // endregion

    // region Lifecycle

    init {
        // launchWhenCreated suspends this block until the lifecycle is at least CREATED, so the
        // first fetch runs after onCreate has wired the list and the observers.
        lifecycleScope.launchWhenCreated {
            goalsViewModel.fetchGoals()
        }
    }

    // endregion

    // region Setup

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate has to run first because it sets the layout passed to the constructor,
        // and the lazy view lookups depend on that layout.
        super.onCreate(savedInstanceState)

        // The layout is set up before the observers are registered, so the adapter is already
        // attached to the list when goals arrive.
        setUpLayout()
        setUpViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_goals, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_toolbar_refresh -> {
                // The menu item and the swipe gesture share fetchGoals. The spinner is not set
                // here because it follows isFetchingGoals.
                fetchGoals()

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow behaves like back, and returning true marks the navigation as handled.
        onBackPressed()

        return true
    }

    // endregion

    // region Layout

    private fun setUpLayout() {
        setSupportActionBar(goalsToolbar)
        supportActionBar?.let {
            it.title = getString(R.string.a_goals)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        goalsSrl.setOnRefreshListener {
            fetchGoals()
        }

        goalsRv.apply {
            adapter = goalViewAdapter
            layoutManager = LinearLayoutManager(this@GoalsActivity)
            // Tells RecyclerView that changes to the items do not change the list's own size.
            setHasFixedSize(true)
        }
    }

    // endregion

    // region View Model

    private fun setUpViewModel() {
        goalsViewModel.isFetchingGoals.observe(this) {
            // The view model flag is the only thing that drives the spinner, so it shows for the
            // initial fetch and for menu fetches too.
            goalsSrl.isRefreshing = it
        }
        goalsViewModel.event.observe(this) { event ->
            when (event) {
                // Only the connectivity error offers a retry action, and that action refetches the
                // goals.
                Event.ErrorNoConnectivity -> {
                    showSnackbar(goalsCoordinator,
                        R.string.error_no_connectivity,
                        action = R.string.action_retry to View.OnClickListener { fetchGoals() }
                    )
                }

                Event.ErrorServer -> {
                    showSnackbar(goalsCoordinator, R.string.error_server)
                }

                Event.ErrorServiceUnavailable -> {
                    showSnackbar(goalsCoordinator, R.string.error_service_unavailable)
                }

                Event.ErrorUnauthorized -> {
                    // An unauthorized response ends the session instead of showing a message.
                    onLogout()
                }

                Event.ErrorUnhandled -> {
                    showSnackbar(goalsCoordinator, R.string.error_unhandled)
                }

                // Success needs no handling here, because new data arrives through the goals
                // stream.
                Event.Success -> {
                }
            }
        }
        goalsViewModel.goals.observe(this) {
            // Each emitted list replaces the adapter's items as a whole.
            goalViewAdapter.items = it

        }
    }

    // endregion

    // region Functions

    private fun fetchGoals() {
        // This is the single refresh entry point for the menu, the swipe gesture and the snackbar
        // retry.
        goalsViewModel.fetchGoals()
    }

    // endregion
}
