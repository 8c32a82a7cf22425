/*
 * Shows a food recorder task as a list that does not scroll itself, and sends each list action to
 * a child screen whose returned FoodRecorder replaces the view model's copy. onCreate sets up the
 * layout first, so the adapter has its listener, then seeds the view model from the launching
 * intent's FoodRecorder extra. It then observes the view model for items, error events and a
 * patient-info flag. The Listener callbacks pack the task id, the day id and data for the target
 * screen into extras. When patient info is required, a dialog that cannot be dismissed either
 * opens the patient info screen or finishes this activity.
 */
package com.elretra.plus.ui.task.foodrecorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.R
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.task.TaskActivity
import com.elretra.plus.ui.task.foodrecorder.foods.edit.EditFoodEntryActivity
import com.elretra.plus.ui.task.foodrecorder.foods.search.SearchFoodsActivity
import com.elretra.plus.ui.task.foodrecorder.patient.PatientInfoActivity
import com.elretra.plus.ui.task.foodrecorder.water.WaterActivity
import com.elretra.plus.utils.showSnackbar
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FoodRecorderActivity :
    Hilt_FoodRecorderActivity(R.layout.activity_food_recorder),
    ItemAdapter.Listener {

    @Inject
    lateinit var itemAdapter: ItemAdapter

    /**
     * The view lookups are lazy, so findViewById runs only on first use from setUpLayout or an
     * event, which comes after super.onCreate.
     */
    private val foodRecorderCoordinator by lazy {
        findViewById<CoordinatorLayout>(R.id.coordinator_food_recorder)
    }

    private val foodRecorderToolbar by lazy {
        findViewById<MaterialToolbar>(R.id.toolbar_food_recorder)
    }

    private val foodRecorderItemsRv by lazy {
        findViewById<RecyclerView>(R.id.rv_food_recorder_items)
    }

    private val foodRecorderViewModel: FoodRecorderViewModel by viewModels()

    /**
     * Registered in a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. A result other than RESULT_OK is ignored and the current
     * state is kept. On RESULT_OK, both the result intent and its FoodRecorder extra must be
     * present, or the !! throws.
     */
    private val startWaterForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val foodRecorder =
                    result.data!!.getParcelableExtra<TaskDetailsView.FoodRecorder>(EXTRA_FOOD_RECORDER)!!
                foodRecorderViewModel.updateFoodRecorder(foodRecorder)
            }
        }

    // Water, food search and food edit results are all handled the same way
    private val startSearchFoodsForResult = startWaterForResult

    /**
     * All three names point to the same launcher, so one callback receives results from the water,
     * search and edit screens.
     */
    private val startEditFoodForResult = startSearchFoodsForResult

    /**
     * Unlike the shared launcher, any result other than RESULT_OK finishes this activity. Backing
     * out of the patient info screen therefore also closes the food recorder.
     */
    private val startRequiredInfoActivityForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val foodRecorder =
                result.data!!.getParcelableExtra<TaskDetailsView.FoodRecorder>(EXTRA_FOOD_RECORDER)!!
            foodRecorderViewModel.updateFoodRecorder(foodRecorder)
        } else {
            finish()
        }
    }

    /**
     * The order matters: the adapter and its listener are attached before the observers in
     * setUpViewModel can deliver items.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpLayout()
        setUpViewModel()
    }

    /**
     * The toolbar's up arrow takes the same path as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onAddWaterClick() {
        val extras = Bundle().apply {
            putInt(TaskActivity.EXTRA_TASK_ID, btpTaskId)
            // The day id is stored under SearchFoodsActivity's key even when launching
            // WaterActivity.
            putInt(SearchFoodsActivity.EXTRA_DAY_ID, foodRecorderViewModel.getDayId())
            putInt(WaterActivity.EXTRA_WATER_IN_ML, foodRecorderViewModel.getWater())
        }
        val intent = Intent(this, WaterActivity::class.java).apply {
            putExtras(extras)
        }
        startWaterForResult.launch(intent)
    }

    override fun onAddFoodsClick() {
        val extras = Bundle().apply {
            putInt(TaskActivity.EXTRA_TASK_ID, btpTaskId)
            putInt(SearchFoodsActivity.EXTRA_DAY_ID, foodRecorderViewModel.getDayId())
            putSerializable(SearchFoodsActivity.EXTRA_DAY, foodRecorderViewModel.getDay())
        }
        val intent = Intent(this, SearchFoodsActivity::class.java).apply {
            putExtras(extras)
        }
        startSearchFoodsForResult.launch(intent)
    }

    override fun onEditFoodEntryClick(foodEntryId: Int) {
        val extras = Bundle().apply {
            putInt(TaskActivity.EXTRA_TASK_ID, btpTaskId)
            putInt(SearchFoodsActivity.EXTRA_DAY_ID, foodRecorderViewModel.getDayId())
            // The entry is looked up by id through the view model and passed as a Parcelable, so
            // the edit screen gets the entry itself, not just its id.
            putParcelable(EditFoodEntryActivity.EXTRA_FOOD_ENTRY, foodRecorderViewModel.getFoodEntry(foodEntryId))
        }
        val intent = Intent(this, EditFoodEntryActivity::class.java).apply {
            putExtras(extras)
        }
        startEditFoodForResult.launch(intent)
    }

    private fun setUpLayout() {
        setSupportActionBar(foodRecorderToolbar)
        supportActionBar?.apply {
            title = getString(R.string.a_food_recorder)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        itemAdapter.listener = this

        foodRecorderItemsRv.apply {
            adapter = itemAdapter
            // Vertical scrolling is turned off for this list's own layout manager.
            layoutManager = object : LinearLayoutManager(this@FoodRecorderActivity) {
                override fun canScrollVertically(): Boolean = false
            }
            setHasFixedSize(true)
        }
    }

    private fun setUpViewModel() {
        val taskId = btpTaskId
        // The launching intent must carry EXTRA_FOOD_RECORDER, or the !! throws during onCreate.
        val foodRecorder =
            intent.extras!!.getParcelable<TaskDetailsView.FoodRecorder>(EXTRA_FOOD_RECORDER)!!
        foodRecorderViewModel.onTaskIdAndFoodRecorder(taskId, foodRecorder)
        // An unauthorized error hands off to onLogout. Every event not listed is ignored.
        foodRecorderViewModel.event.observe(this) { event ->
            when (event) {
                Event.ErrorNoConnectivity -> showSnackbar(foodRecorderCoordinator, R.string.error_no_connectivity)

                Event.ErrorServer -> showSnackbar(foodRecorderCoordinator, R.string.error_server)

                Event.ErrorServiceUnavailable -> {
                    showSnackbar(foodRecorderCoordinator, R.string.error_service_unavailable)
                }

                Event.ErrorUnauthorized -> onLogout()

                Event.ErrorUnhandled -> showSnackbar(foodRecorderCoordinator, R.string.error_unhandled)

                else -> Unit
            }
        }
        foodRecorderViewModel.items.observe(this) { items ->
            itemAdapter.items = items
        }
        // A false value shows nothing. With setCancelable(false), the dialog closes only through
        // OK, which launches the patient info screen, or Cancel, which finishes this activity.
        foodRecorderViewModel.patientInfoRequired.observe(this) { patientInfoRequired ->
            if (patientInfoRequired) {
                MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.a_food_recorder_missing_information)
                    .setPositiveButton(R.string.action_ok) { _, _ ->
                        val extras = Bundle().apply {
                            putInt(TaskActivity.EXTRA_TASK_ID, btpTaskId)
                        }
                        val intent = Intent(this, PatientInfoActivity::class.java).apply {
                            putExtras(extras)
                        }
                        startRequiredInfoActivityForResult.launch(intent)
                    }
                    .setNegativeButton(R.string.action_cancel) { _, _ ->
                        finish()
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    companion object {

        /**
         * The same key is read from the launching intent and from results returned by every child
         * screen.
         */
        const val EXTRA_FOOD_RECORDER = "com.elretra.plus.EXTRA_FOOD_RECORDER"
    }
}
