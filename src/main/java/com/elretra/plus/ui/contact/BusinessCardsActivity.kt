/*
 * Shows a list of business cards and lets the user dial a card's phone number or write to its
 * email address. Every fetch goes through the view model's fetchBusinessCards. Fetches come from
 * the init coroutine, the toolbar refresh item, swipe-to-refresh and the snackbar retry action.
 * The activity watches three LiveData streams. The loading flag drives the refresh spinner, the
 * card list is handed to the injected adapter, and one-off events become snackbars or a logout.
 * The adapter reports call and write taps back through its Listener, which this activity
 * implements.
 */
package com.elretra.plus.ui.contact

import android.content.Intent
import android.net.Uri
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
import com.elretra.plus.ext.isIntentSafe
import com.elretra.plus.internal.MarginItemDecoration
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.utils.showSnackbar
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class BusinessCardsActivity : Hilt_BusinessCardsActivity(R.layout.activity_business_cards), BusinessCardViewAdapter.Listener {

    @Inject
    lateinit var businessCardViewAdapter: BusinessCardViewAdapter

    private val businessCardsCoordinator by lazy { findViewById<CoordinatorLayout>(R.id.coordinator_business_cards) }
    private val businessCardsToolbar by lazy { findViewById<MaterialToolbar>(R.id.toolbar_business_cards) }
    private val businessCardsSrl by lazy { findViewById<SwipeRefreshLayout>(R.id.srl_business_cards) }
    private val businessCardsRv by lazy { findViewById<RecyclerView>(R.id.rv_business_cards) }
    private val businessCardsViewModel by viewModels<BusinessCardsViewModel>()

    /**
     * The init block runs during construction, but launchWhenCreated holds the coroutine until the
     * lifecycle reaches CREATED. That happens after onCreate returns, so the first fetch starts
     * only once the observers in setUpViewModel are registered.
     */
    init {
        lifecycleScope.launchWhenCreated {
            businessCardsViewModel.fetchBusinessCards()
        }
    }

    /**
     * setUpLayout comes first so the adapter is attached to the RecyclerView before the list
     * observer delivers data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpLayout()
        setUpViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_business_cards, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_toolbar_refresh -> {
                fetchBusinessCards()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Up navigation behaves exactly like a back press rather than using a parent activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        super.onBackPressed()
        return true
    }

    /**
     * The number is appended to "tel:" as given, so "555 0100" becomes "tel:555 0100". The chooser
     * starts only when isIntentSafe accepts it. Otherwise an error dialog appears whose OK button
     * has no listener and just closes it.
     */
    override fun onCallClick(phone: String) {
        val callMultipleChooserIntent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:" + phone)
        }.run { Intent.createChooser(this, getString(R.string.action_call_with)) }
        if (isIntentSafe(callMultipleChooserIntent)) {
            startActivity(callMultipleChooserIntent)
        } else {
            MaterialAlertDialogBuilder(this).setTitle(R.string.error)
                .setMessage(R.string.error_unable_to_initiate_call)
                .setPositiveButton(R.string.action_ok, null)
                .show()
        }
    }

    /**
     * The recipient goes in EXTRA_EMAIL as a one-element array, and the bare "mailto:" URI limits
     * matches to mail apps. Failure is handled the same way as in onCallClick.
     */
    override fun onWriteClick(email: String) {
        val shareMultipleChooserIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        }.run { Intent.createChooser(this, getString(R.string.action_send_with)) }
        if (isIntentSafe(shareMultipleChooserIntent)) {
            startActivity(shareMultipleChooserIntent)
        } else {
            MaterialAlertDialogBuilder(this).setTitle(R.string.error)
                .setMessage(R.string.error_no_mail_client_installed)
                .setPositiveButton(R.string.action_ok, null)
                .show()
        }
    }

    private fun setUpLayout() {
        // Toolbar
        setSupportActionBar(businessCardsToolbar)
        // supportActionBar is only non-null after setSupportActionBar, hence the safe call.
        supportActionBar?.apply {
            title = getString(R.string.a_business_cards)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Swipe-to-refresh calls the view model directly, which does the same thing as the private
        // fetchBusinessCards helper.
        businessCardsSrl.setOnRefreshListener { businessCardsViewModel.fetchBusinessCards() }
        // Recycler view
        businessCardViewAdapter.listener = this
        // The large margin dimension is converted to pixels once and applied to every item by the
        // decoration.
        val marginPx = resources.getDimensionPixelSize(R.dimen.margin_lg)
        val marginItemDecoration = MarginItemDecoration(marginPx)
        businessCardsRv.apply {
            adapter = businessCardViewAdapter
            layoutManager = LinearLayoutManager(this@BusinessCardsActivity)
            addItemDecoration(marginItemDecoration)
            // Fixed size tells the RecyclerView that content changes do not resize it.
            setHasFixedSize(true)
        }
    }

    private fun setUpViewModel() {
        // The spinner is shown while a fetch is in progress and hidden once a result or error
        // arrives.
        businessCardsViewModel.isFetchingBusinessCards.observe(this, { isFetchingBusinessCards ->
            businessCardsSrl.isRefreshing = isFetchingBusinessCards
        })
        // Unauthorized errors log the user out instead of showing a message. Any other event,
        // including Success, is ignored here.
        businessCardsViewModel.event.observe(this, { event ->
            when (event) {
                is Event.ErrorNoConnectivity -> showSnackbar(businessCardsCoordinator, R.string.error_no_connectivity, action = R.string.action_retry to View.OnClickListener { fetchBusinessCards() })
                is Event.ErrorServer -> showSnackbar(businessCardsCoordinator, R.string.error_server)
                is Event.ErrorServiceUnavailable -> showSnackbar(businessCardsCoordinator, R.string.error_service_unavailable)
                is Event.ErrorUnauthorized -> onLogout()
                is Event.ErrorUnhandled -> showSnackbar(businessCardsCoordinator, R.string.error_unhandled)
                else -> return@observe
            }
        })
        // Each emission replaces the adapter's whole item list.
        businessCardsViewModel.businessCards.observe(this, { businessCards ->
            businessCardViewAdapter.items = businessCards
        })
    }

    /**
     * Shared by the refresh menu item and the no-connectivity retry action.
     */
    private fun fetchBusinessCards() {
        businessCardsViewModel.fetchBusinessCards()
    }
}
