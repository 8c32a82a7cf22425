/*
 * Lets the user search foods from a toolbar search field and pass a chosen food on to the add-food
 * screen. Typed text is debounced through a main-thread handler before the view model's search
 * runs. The view model's searching flag, food list and events drive the progress bar, the adapter
 * and a snackbar. Clicking a food opens the add-food activity with the food and the task and day
 * extras of the launching intent. When that activity returns OK, its food recorder is handed back
 * as this activity's result.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.search

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.R
import com.elretra.plus.data.view.FoodView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderActivity
import com.elretra.plus.ui.task.foodrecorder.foods.add.AddFoodActivity
import com.elretra.plus.utils.showSnackbar
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.LinearProgressIndicator
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import javax.inject.Inject

@AndroidEntryPoint
class SearchFoodsActivity: Hilt_SearchFoodsActivity(R.layout.activity_foods),
    FoodViewAdapter.Listener {

    companion object {
        const val EXTRA_TASK_ID = "com.elretra.plus.EXTRA_TASK_ID"
        const val EXTRA_DAY_ID = "com.elretra.plus.EXTRA_DAY_ID"
        const val EXTRA_DAY = "com.elretra.plus.EXTRA_DAY"

        /**
         * Typed text shorter than this clears the results instead of searching; submitted and
         * intent queries skip this check.
         */
        private const val MIN_NUM_CHAR_FOR_SEARCH = 2

        /**
         * Debounce window: each new query restarts it, so a search runs only after input pauses
         * this long.
         */
        const val SEARCH_DELAY_IN_MS = 750L
    }

    private val foodsCoordinator by lazy { findViewById<CoordinatorLayout>(R.id.coordinator_foods) }
    private val foodsToolbar by lazy { findViewById<MaterialToolbar>(R.id.toolbar_foods) }
    private val isSearchingLpi by lazy { findViewById<LinearProgressIndicator>(R.id.lpi_is_searching) }
    private val foodsRv by lazy { findViewById<RecyclerView>(R.id.rv_foods) }

    private val searchFoodsViewModel: SearchFoodsViewModel by viewModels()

    @Inject
    lateinit var foodViewAdapter: FoodViewAdapter

    /**
     * Set when the options menu is built; it stays null before then.
     */
    private var searchEt: EditText? = null
    private val searchHandler by lazy { Handler(mainLooper) }
    /**
     * The last scheduled search, kept so the next query or a clear can cancel it before it runs.
     */
    private var searchRunnable: Runnable? = null

    /**
     * An OK result must carry the food recorder extra, because both the data and the extra are
     * forced non-null.
     */
    private val startAddFoodForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

        val foodRecorder = result
            .data!!
            .getParcelableExtra<TaskDetailsView.FoodRecorder>(FoodRecorderActivity.EXTRA_FOOD_RECORDER)!!

        val bundle = Bundle().apply {
            putParcelable(FoodRecorderActivity.EXTRA_FOOD_RECORDER, foodRecorder)
        }

        val data = Intent().apply { putExtras(bundle) }

        // Only sets the result without finishing, so it is delivered whenever this activity later
        // closes.
        setResult(RESULT_OK, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpLayout()
        setUpViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_foods, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.item_toolbar_search_foods)
        val searchView = searchItem.actionView as SearchView

        val searchEdit = searchView
            .findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchEdit.setHintTextColor(Color.WHITE)
        searchEdit.setTextColor(Color.WHITE)

        searchEt = searchEdit

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (!query.isNullOrBlank()) searchFoods(query) else clearSearch()
                return true
            }

            // One typed character clears the list; two or more schedule a search, e.g. "eg" waits
            // 750 ms and then searches unless more typing follows.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (!newText.isNullOrBlank() && newText.length >= MIN_NUM_CHAR_FOR_SEARCH) {
                    searchFoods(newText)
                } else {
                    clearSearch()
                }
                return true
            }
        })

        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean = true

            // Collapsing the search field goes back, the same as the up button.
            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                onBackPressed()
                return true
            }}
        )

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Expands the search item each time the menu is prepared, so the search field opens
        // without a tap.
        menu.performIdentifierAction(R.id.item_toolbar_search_foods, Menu.FLAG_PERFORM_NO_CLOSE)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * A search intent delivered to this running activity goes through the same debounced search.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * The launching intent must hold the task id, day id and day extras; they are copied unchanged
     * alongside the food.
     */
    override fun onFoodClick(food: FoodView) {
        val bundle = Bundle().apply {
            putInt(
                EXTRA_TASK_ID,
                intent.extras!!.getInt(EXTRA_TASK_ID)
            )
            putInt(
                EXTRA_DAY_ID,
                intent.extras!!.getInt(EXTRA_DAY_ID)
            )
            putSerializable(
                EXTRA_DAY,
                intent.extras!!.getSerializable(EXTRA_DAY) as LocalDate
            )
            putParcelable(AddFoodActivity.EXTRA_FOOD, food)
        }

        val addFoodIntent = Intent(this, AddFoodActivity::class.java).apply {
            putExtras(bundle)
        }

        startAddFoodForResult.launch(addFoodIntent)
    }

    override fun onShowHelpClick() {
        FoodsHelpDialogFragment.newInstance().show(supportFragmentManager, null)
    }

    private fun setUpLayout() {
        setSupportActionBar(foodsToolbar)

        supportActionBar?.apply {
            title = getString(R.string.a_search_foods)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        foodViewAdapter.listener = this
        foodsRv.adapter = foodViewAdapter
        foodsRv.layoutManager = LinearLayoutManager(this)
        foodsRv.setHasFixedSize(true)
    }

    private fun setUpViewModel() {
        searchFoodsViewModel.apply {
            // The indicator is shown only when it is not already visible, and any false value
            // hides it.
            isSearching.observe(this@SearchFoodsActivity) { isSearching ->
                if (isSearching && isSearchingLpi.visibility != View.VISIBLE) {
                    isSearchingLpi.show()
                } else if (!isSearching) {
                    isSearchingLpi.hide()
                }
            }

            foods.observe(this@SearchFoodsActivity) { foods -> foodViewAdapter.items = foods }

            // The too-short query error is the only event that produces a message.
            searchFoodsEvent.observe(this@SearchFoodsActivity) { event ->
                if (event == SearchFoodsEvent.ERROR_SEARCH_QUERY_TOO_SHORT) {
                    showSnackbar(
                        foodsCoordinator,
                        R.string.a_search_foods_error_search_query_too_short
                    )
                }
            }
        }
    }

    private fun handleIntent(intent: Intent) {
        // Only search actions are handled, and a missing query is ignored.
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            if (query != null) searchFoods(query)
        }
    }

    private fun searchFoods(query: String) {
        // Drops the still-pending search so only the latest query fires; a search the view model
        // has already started is not stopped here.
        searchRunnable?.let { searchHandler.removeCallbacks(it) }

        searchRunnable = Runnable { searchFoodsViewModel.search(query) }

        searchHandler.postDelayed(searchRunnable!!, SEARCH_DELAY_IN_MS)
    }

    /**
     * Empties the list and cancels any pending or running search.
     */
    private fun clearSearch() {
        foodViewAdapter.items = null
        searchRunnable?.let { searchHandler.removeCallbacks(it) }

        // Removing the callback only stops a pending run, so the view model is also told to
        // cancel.
        searchFoodsViewModel.cancelSearch()
    }

}
