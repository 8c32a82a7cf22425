/*
 * Shows one food passed in through the intent and lets the user pick a portion from a toggle group
 * built at runtime and a time from a picker, then asks AddFoodViewModel to save it. onCreate reads
 * the food and picks a default portion before setUpLayout builds the views that read them.
 * setUpViewModel then hands the task id, day id and date from the intent to the view model and
 * observes it. selectedTime and selectedFoodPortion are shared between the listeners and the save
 * button. A returned food recorder becomes the activity result before the screen closes, while
 * errors show snackbars or call onLogout.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.add

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.elretra.plus.R
import com.elretra.plus.data.view.FoodPortionView
import com.elretra.plus.data.view.FoodView
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.task.TaskActivity
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderActivity
import com.elretra.plus.ui.task.foodrecorder.foods.search.SearchFoodsActivity
import com.elretra.plus.utils.createLoadingDialog
import com.elretra.plus.utils.showSnackbar
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@AndroidEntryPoint
class AddFoodActivity : Hilt_AddFoodActivity(R.layout.activity_add_food) {
    companion object {
        /**
         * Key for the FoodView parcelable the caller must supply; onCreate throws through the
         * non-null assertions if it is missing.
         */
        const val EXTRA_FOOD = "com.elretra.plus.EXTRA_FOOD"

        private const val SUCCESS_DISMISS_MILLIS = 1500L
    }

    private val addFoodCoordinator: CoordinatorLayout by lazy { findViewById(R.id.coordinator_add_food) }
    private val addFoodToolbar: MaterialToolbar by lazy { findViewById(R.id.toolbar_add_food) }
    private val foodMtv: MaterialTextView by lazy { findViewById(R.id.mtv_food) }
    private val portionMbtg: MaterialButtonToggleGroup by lazy { findViewById(R.id.mbtg_portion) }
    private val timeMb: MaterialButton by lazy { findViewById(R.id.mb_time) }
    private val cancelMb: MaterialButton by lazy { findViewById(R.id.mb_cancel) }
    private val saveMb: MaterialButton by lazy { findViewById(R.id.mb_save) }

    private val addFoodViewModel: AddFoodViewModel by viewModels()

    /**
     * Starts at the device clock when the activity is created, and only the picker's positive
     * button changes it.
     */
    private var selectedTime: LocalTime = LocalTime.now()
    private lateinit var food: FoodView
    /**
     * Set in onCreate before setUpLayout runs, because the portion buttons compare against it to
     * decide which one starts checked.
     */
    private lateinit var selectedFoodPortion: FoodPortionView

    private var loadingDialog: AlertDialog? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        food = intent.extras!!.getParcelable(EXTRA_FOOD)!!
        // Defaults to the middle portion: 5 portions give index 2, and 4 portions also give index
        // 2. The list must not be empty, since index 0 of an empty list throws.
        selectedFoodPortion = food.foodPortions[food.foodPortions.size / 2]

        // Order matters: setUpLayout reads food and selectedFoodPortion, so both must be set
        // first.
        setUpLayout()
        setUpViewModel()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()

        return true
    }

    private fun setUpLayout() {
        setSupportActionBar(addFoodToolbar)
        supportActionBar?.apply {
            title = getString(R.string.a_add_food_add)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        foodMtv.text = food.name

        val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

        // Uses the locale's short time style, so the same time can read as 14:05 in one locale and
        // 2:05 PM in another.
        timeMb.text = selectedTime.format(formatter)
        timeMb.setOnClickListener {
            val picker = MaterialTimePicker.Builder().setHour(selectedTime.hour)
                .setMinute(selectedTime.minute)
                .setTimeFormat(
                    if (DateFormat.is24HourFormat(timeMb.context)) {
                        TimeFormat.CLOCK_24H
                    } else {
                        TimeFormat.CLOCK_12H
                    }
                ).setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                .setTitleText(R.string.a_add_food_time)
                .build()

            picker.addOnPositiveButtonClickListener {
                // Only hour and minute are kept, so the seconds from the initial now() are dropped
                // once a time is picked.
                selectedTime = LocalTime.of(picker.hour, picker.minute)
                timeMb.text = selectedTime.format(formatter)
            }

            picker.showNow(supportFragmentManager, null)
        }

        for (foodPortion in food.foodPortions) {
            val materialButton = MaterialButton(this, null, R.attr.materialButtonOutlinedStyle)
            // Each button gets a generated id so the toggle group can check it by id below.
            materialButton.id = View.generateViewId()
            // A null or blank description shows the title alone; otherwise the title and
            // description are combined through a string resource.
            materialButton.text = if (foodPortion.description.isNullOrBlank()) {
                foodPortion.title
            } else {
                getString(
                    R.string.a_add_food_portion_with_description,
                    foodPortion.title,
                    foodPortion.description
                )
            }
            // The click only updates the field read on save, and the toggle group tracks its own
            // checked state.
            materialButton.setOnClickListener { selectedFoodPortion = foodPortion }

            portionMbtg.addView(materialButton)

            // Only the button whose portion equals the default one starts checked.
            if (selectedFoodPortion == foodPortion) {
                portionMbtg.check(materialButton.id)
            }
        }

        cancelMb.setOnClickListener { onBackPressed() }
        saveMb.setOnClickListener {
            addFoodViewModel.addFood(
                food,
                selectedFoodPortion,
                selectedTime
            )
        }

        // Created once and reused by the isAddingFood observer for show and dismiss.
        loadingDialog = createLoadingDialog(this)
    }

    @Suppress("DEPRECATION")
    private fun setUpViewModel() {
        val taskId = intent.extras!!.getInt(TaskActivity.EXTRA_TASK_ID)
        val dayId = intent.extras!!.getInt(SearchFoodsActivity.EXTRA_DAY_ID)
        val day = intent.extras!!.getSerializable(SearchFoodsActivity.EXTRA_DAY) as LocalDate

        // The view model gets its ids and date before any observers are attached.
        addFoodViewModel.initWith(taskId, dayId, day)
        addFoodViewModel.isAddingFood.observe(this) { isAddingFood ->
            if (!isFinishing && !isDestroyed) {
                if (isAddingFood) {
                    loadingDialog?.show()
                } else {
                    loadingDialog?.dismiss()
                }
            }
        }

        addFoodViewModel.foodRecorder.observe(this) { foodRecorder ->
            val bundle = Bundle()
            bundle.putParcelable(
                FoodRecorderActivity.EXTRA_FOOD_RECORDER,
                foodRecorder
            )

            val intent = Intent()
            intent.putExtras(bundle)

            // The caller receives the food recorder under FoodRecorderActivity's key, and the
            // result is set before the success dialog appears.
            setResult(RESULT_OK, intent)

            // The dialog can't be cancelled, so it stays up until it is dismissed and finish() runs
            // 1.5 seconds later.
            val successDialog = MaterialAlertDialogBuilder(this).setIcon(R.drawable.ic_done)
                .setTitle(R.string.a_add_food_completed)
                .setMessage(R.string.a_add_food_food_successfully_saved)
                .setCancelable(false)
                .show()

            // Posted to the main looper, so after 1500 ms the dismiss and the finish run on the UI
            // thread.
            Handler(mainLooper).postDelayed({ successDialog.dismiss(); finish() }, SUCCESS_DISMISS_MILLIS)
        }

        addFoodViewModel.event.observe(this) { event ->
            when (event) {
                Event.ErrorNoConnectivity -> {
                    showSnackbar(addFoodCoordinator, R.string.error_no_connectivity)
                }
                Event.ErrorServer -> {
                    showSnackbar(addFoodCoordinator, R.string.error_server)
                }
                Event.ErrorServiceUnavailable -> {
                    showSnackbar(addFoodCoordinator, R.string.error_service_unavailable)
                }
                // An unauthorized error shows no snackbar and calls onLogout instead.
                Event.ErrorUnauthorized -> onLogout()
                Event.ErrorUnhandled -> {
                    showSnackbar(addFoodCoordinator, R.string.error_unhandled)
                }
                // Success shows nothing here.
                Event.Success -> {}
            }
        }
    }
}
