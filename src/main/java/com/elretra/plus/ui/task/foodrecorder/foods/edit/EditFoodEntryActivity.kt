/*
 * Shows one existing food entry and lets the user change its portion and time, then save or delete
 * it. Extras from the launching intent go to EditFoodEntryViewModel first, and every later screen
 * update comes from its LiveData observers. The entry fills the name and time, the portion list
 * builds one toggle button per portion, and the loading and error observers drive dialogs and
 * snackbars. newPortion and newTime hold what the user picked and are passed to save. A
 * foodRecorder delivery sends the updated recorder back to the caller and closes the screen.
 */
package com.elretra.plus.ui.task.foodrecorder.foods.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.elretra.plus.R
import com.elretra.plus.data.view.FoodEntryView
import com.elretra.plus.data.view.FoodPortionView
import com.elretra.plus.data.view.TaskDetailsView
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
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textview.MaterialTextView
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@AndroidEntryPoint
class EditFoodEntryActivity :
    Hilt_EditFoodEntryActivity(R.layout.activity_edit_food_entry) {

    /**
     * Each view lookup is lazy, so it must first run after super.onCreate has set the layout; the
     * first access happens in setUpLayout or in an observer.
     */
    private val editFoodEntryCoordinator by lazy {
        findViewById<CoordinatorLayout>(R.id.coordinator_edit_food_entry)
    }
    private val editFoodEntryToolbar by lazy {
        findViewById<MaterialToolbar>(R.id.toolbar_edit_food_entry)
    }
    private val foodEntryCl by lazy { findViewById<ConstraintLayout>(R.id.cl_food_entry) }
    private val foodEntryMtv by lazy { findViewById<MaterialTextView>(R.id.mtv_food_entry) }
    private val portionMbtg by lazy {
        findViewById<MaterialButtonToggleGroup>(R.id.mbtg_portion)
    }
    private val timeMb by lazy { findViewById<MaterialButton>(R.id.mb_time) }
    private val cancelMb by lazy { findViewById<MaterialButton>(R.id.mb_cancel) }
    private val saveMb by lazy { findViewById<MaterialButton>(R.id.mb_save) }
    private val deleteMb by lazy { findViewById<MaterialButton>(R.id.mb_delete) }
    private val loadingCpi by lazy { findViewById<CircularProgressIndicator>(R.id.cpi_loading) }
    private val editFoodEntryViewModel: EditFoodEntryViewModel by viewModels()
    private var loadingDialog: AlertDialog? = null

    /**
     * Stays null until the user taps a portion button; save receives it as it stands, null
     * included.
     */
    private var newPortion: FoodPortionView? = null
    /**
     * Stays null until the user confirms the time picker, and holds only hour and minute.
     */
    private var newTime: LocalTime? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setUpViewModel so that loadingDialog exists before an isSaving delivery
        // could try to show it.
        setUpLayout()
        setUpViewModel()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow takes the same path as the back button, so no result is set and the
        // caller sees a cancelled result.
        onBackPressed()
        return true
    }

    private fun setUpLayout() {
        setSupportActionBar(editFoodEntryToolbar)
        supportActionBar?.apply {
            title = getString(R.string.a_edit_food_entry)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Closes without calling setResult, leaving the caller with a cancelled result.
        cancelMb.setOnClickListener { finish() }
        saveMb.setOnClickListener {
            editFoodEntryViewModel.save(newPortion, newTime)
        }
        // Deletion needs confirmation: only the positive button calls delete, and the null
        // negative listener just dismisses the dialog.
        deleteMb.setOnClickListener {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.a_edit_food_entry_delete_confirmation)
                .setPositiveButton(R.string.action_delete) { _, _ ->
                    editFoodEntryViewModel.delete()
                }
                .setNegativeButton(R.string.action_cancel, null)
                .show()
        }

        // One dialog is built here and reused for every save.
        loadingDialog = createLoadingDialog(this)
    }

    private fun setUpViewModel() {
        // get extras
        val taskId = intent.extras!!.getInt(TaskActivity.EXTRA_TASK_ID)
        // The day id is read under SearchFoodsActivity's key, so launchers must use that constant.
        val dayId = intent.extras!!.getInt(SearchFoodsActivity.EXTRA_DAY_ID)
        // The entry extra is required; a missing one throws here before the view model is
        // initialised.
        val foodEntry = intent.extras!!.getParcelable<FoodEntryView>(EXTRA_FOOD_ENTRY)!!
        // Called before any observer is attached, so the first deliveries already reflect this
        // entry.
        editFoodEntryViewModel.initWith(taskId, dayId, foodEntry)

        // observe food entry
        editFoodEntryViewModel.foodEntry.observe(this) { foodEntryView ->
            // populate fields with food entry data
            foodEntryMtv.text = foodEntryView.name

            // Short localized style follows the default locale, for example 19:05 shows as "7:05
            // PM" in a US locale.
            val timeFormat = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            timeMb.text = timeFormat.format(foodEntryView.date)
            // The listener is replaced on each entry delivery, and the picker always opens at the
            // entry's stored time, not at newTime.
            timeMb.setOnClickListener {
                MaterialTimePicker.Builder()
                    .setHour(foodEntryView.date.hour)
                    .setMinute(foodEntryView.date.minute)
                    .setTimeFormat(
                        if (DateFormat.is24HourFormat(timeMb.context)) {
                            TimeFormat.CLOCK_24H
                        } else {
                            TimeFormat.CLOCK_12H
                        }
                    )
                    .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                    .setTitleText(R.string.a_edit_food_entry_time)
                    .build()
                    .apply {
                        addOnPositiveButtonClickListener {
                            // Seconds are always zero; picking 7:30 PM gives LocalTime 19:30.
                            val time = LocalTime.of(hour, minute)
                            newTime = time
                            // Uses the same formatter as the initial text, so the button label
                            // stays consistent.
                            timeMb.text = time.format(timeFormat)
                        }
                    }.showNow(supportFragmentManager, null)
            }
        }

        // observe food portions
        editFoodEntryViewModel.foodPortions.observe(this) { foodPortions ->
            // create buttons, in place of those of an earlier delivery
            portionMbtg.removeAllViews()
            for (foodPortion in foodPortions) {
                // Uses the outlined button style attribute so that the buttons match the toggle
                // group.
                val foodPortionMb = MaterialButton(this, null, R.attr.materialButtonOutlinedStyle)
                foodPortionMb.id = View.generateViewId() // ids are needed to select the buttons
                // A null or blank description shows the title alone; otherwise title and
                // description are combined through a format string.
                foodPortionMb.text =
                    if (foodPortion.description.isNullOrBlank()) {
                        foodPortion.title
                    } else {
                        getString(
                            R.string.a_add_food_portion_with_description,
                            foodPortion.title,
                            foodPortion.description
                        )
                    }
                // Records the tapped portion; the toggle group handles the checked state on
                // screen.
                foodPortionMb.setOnClickListener {
                    newPortion = foodPortion
                }

                portionMbtg.addView(foodPortionMb)

                // Preselects the entry's current portion by equality; the !! assumes foodEntry
                // already holds a value when portions arrive.
                if (editFoodEntryViewModel.foodEntry.value!!.foodPortion == foodPortion) {
                    portionMbtg.check(foodPortionMb.id)
                }
            }

            // The content stays hidden behind the spinner until the first portion list is built.
            loadingCpi.hide()
            foodEntryCl.visibility = View.VISIBLE
        }
        // Portion loading failures stay on screen with a retry that calls fetchFoodPortions again;
        // Success needs no action because the foodPortions observer already shows the data.
        editFoodEntryViewModel.foodPortionsEvent.observe(this) { event ->
            when (event) {
                Event.ErrorNoConnectivity ->
                    showSnackbar(
                        editFoodEntryCoordinator,
                        R.string.error_no_connectivity,
                        BaseTransientBottomBar.LENGTH_INDEFINITE,
                        R.string.action_retry to View.OnClickListener {
                            editFoodEntryViewModel.fetchFoodPortions()
                        }
                    )
                // An unauthorized response from either request ends the session through onLogout
                // instead of showing a message.
                Event.ErrorUnauthorized -> onLogout()
                Event.ErrorServer ->
                    showSnackbar(
                        editFoodEntryCoordinator,
                        R.string.error_server,
                        BaseTransientBottomBar.LENGTH_INDEFINITE,
                        R.string.action_retry to View.OnClickListener {
                            editFoodEntryViewModel.fetchFoodPortions()
                        }
                    )
                Event.ErrorServiceUnavailable ->
                    showSnackbar(
                        editFoodEntryCoordinator,
                        R.string.error_service_unavailable,
                        BaseTransientBottomBar.LENGTH_INDEFINITE,
                        R.string.action_retry to View.OnClickListener {
                            editFoodEntryViewModel.fetchFoodPortions()
                        }
                    )
                Event.ErrorUnhandled ->
                    showSnackbar(
                        editFoodEntryCoordinator,
                        R.string.error_unhandled,
                        BaseTransientBottomBar.LENGTH_INDEFINITE,
                        R.string.action_retry to View.OnClickListener {
                            editFoodEntryViewModel.fetchFoodPortions()
                        }
                    )
                Event.Success -> {}
            }
        }

        // observe saving
        editFoodEntryViewModel.isSaving.observe(this) { isSaving ->
            if (!isFinishing && !isDestroyed) {
                // The surrounding check skips dialog changes once the activity is finishing or
                // destroyed.
                if (isSaving) {
                    loadingDialog?.show()
                } else {
                    // dismiss() detaches the window; the same dialog shows again on the next save.
                    loadingDialog?.dismiss()
                }
            }
        }

        // observe food recorder
        editFoodEntryViewModel.foodRecorder.observe(this) { foodRecorder: TaskDetailsView.FoodRecorder ->
            // return foodRecorder
            val data = Bundle()
            // The updated recorder is returned under FoodRecorderActivity's key, so the caller
            // reads it with that constant.
            data.putParcelable(FoodRecorderActivity.EXTRA_FOOD_RECORDER, foodRecorder)

            val result = Intent()
            result.putExtras(data)

            // Result OK followed by finish is the only path that reports success to the caller.
            setResult(Activity.RESULT_OK, result)
            finish()
        }
        // Save and delete failures show a plain snackbar with no retry, unlike portion loading
        // failures; the user can press save or delete again.
        editFoodEntryViewModel.event.observe(this) { event ->
            when (event) {
                Event.ErrorNoConnectivity ->
                    showSnackbar(
                        editFoodEntryCoordinator,
                        R.string.error_no_connectivity
                    )
                Event.ErrorUnauthorized -> onLogout()
                Event.ErrorServer ->
                    showSnackbar(
                        editFoodEntryCoordinator,
                        R.string.error_server
                    )
                Event.ErrorServiceUnavailable ->
                    showSnackbar(
                        editFoodEntryCoordinator,
                        R.string.error_service_unavailable
                    )
                Event.ErrorUnhandled ->
                    showSnackbar(
                        editFoodEntryCoordinator,
                        R.string.error_unhandled
                    )
                Event.Success -> {}
            }
        }
    }

    companion object {
        /**
         * Key under which launchers must put the FoodEntryView being edited.
         */
        const val EXTRA_FOOD_ENTRY = "com.elretra.plus.EXTRA_FOOD_ENTRY"
    }
}
