/*
 * Screen where height and weight are entered and saved for a food recorder task. It reads the task
 * id from the intent and hands it to PatientInfoViewModel. Typed values reach save only after a
 * confirmation dialog. The view model's LiveData then drives the screen: the saving flag shows or
 * hides a loading dialog, and a posted food recorder is returned to the caller with RESULT_OK
 * before the screen finishes. General events become snackbars or a logout, and validation events
 * put errors on the matching input layouts.
 */
package com.elretra.plus.ui.task.foodrecorder.patient

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.elretra.plus.R
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.task.TaskActivity
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderActivity
import com.elretra.plus.utils.createLoadingDialog
import com.elretra.plus.utils.showSnackbar
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PatientInfoActivity : Hilt_PatientInfoActivity(R.layout.activity_patient_info) {

    /**
     * Anchor view for every snackbar shown on this screen.
     */
    private val patientInfoCoordinator by lazy { findViewById<CoordinatorLayout>(R.id.coordinator_patient_info) }

    private val patientInfoToolbar by lazy { findViewById<MaterialToolbar>(R.id.toolbar_patient_info) }

    /**
     * The lazy lookups resolve on first use, which must come after super.onCreate has inflated the
     * layout given to the constructor.
     */
    private val heightTil by lazy { findViewById<TextInputLayout>(R.id.til_height) }
    private val heightTiet by lazy { findViewById<TextInputEditText>(R.id.tiet_height) }
    private val weightTil by lazy { findViewById<TextInputLayout>(R.id.til_weight) }
    private val weightTiet by lazy { findViewById<TextInputEditText>(R.id.tiet_weight) }
    private val saveMb by lazy { findViewById<MaterialButton>(R.id.mb_save) }

    private val patientInfoViewModel: PatientInfoViewModel by viewModels()

    /**
     * Created once in setUpLayout and reused for every save; the isSaving observer shows and hides
     * it.
     */
    private var loadingDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpLayout()
        setUpViewModel()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow leaves the screen the same way as the back button.
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        // A save still running leaves its loading dialog up; its window goes with the activity.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    private fun setUpLayout() {
        setSupportActionBar(patientInfoToolbar)
        supportActionBar?.apply {
            title = getString(R.string.a_patient_info)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        saveMb.setOnClickListener {
            val materialAlertDialogBuilder = MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.a_patient_info_confirm_data_attention)
                    .setMessage(R.string.a_patient_info_confirm_data_message)
                    .setPositiveButton(R.string.action_save) { _, _ ->
                        val height = heightTiet.text?.toString()
                        val weight = weightTiet.text?.toString()
                        // Raw text, possibly null or blank, is passed on unchecked; any problems
                        // come back through patientInfoEvent.
                        patientInfoViewModel.save(height, weight)
                    }
                    .setNegativeButton(R.string.action_cancel, null)
            // Saving starts only when the user confirms; Cancel closes the dialog and does
            // nothing.
            materialAlertDialogBuilder.show()
        }

        loadingDialog = createLoadingDialog(this)
    }

    private fun setUpViewModel() {
        // Throws if the activity was started with no extras at all. If the extras lack
        // EXTRA_TASK_ID, getInt returns 0.
        val extras = intent.extras!!
        patientInfoViewModel.init(extras.getInt(TaskActivity.EXTRA_TASK_ID))
        patientInfoViewModel.isSaving.observe(this) { isSaving: Boolean ->
            if (!isFinishing && !isDestroyed) {
                if (isSaving) loadingDialog?.show() else loadingDialog?.dismiss()
            }
        }
        // The posted food recorder is returned to the caller under EXTRA_FOOD_RECORDER, and this
        // screen closes.
        patientInfoViewModel.foodRecorder.observe(this) { foodRecorder: TaskDetailsView.FoodRecorder ->
            val bundle = Bundle().apply {
                putParcelable(FoodRecorderActivity.EXTRA_FOOD_RECORDER, foodRecorder)
            }
            val intent = Intent().apply {
                putExtras(bundle)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
        patientInfoViewModel.event.observe(this) { event: Event ->
            when (event) {
                Event.ErrorNoConnectivity -> showSnackbar(patientInfoCoordinator, R.string.error_no_connectivity)
                Event.ErrorServer -> showSnackbar(patientInfoCoordinator, R.string.error_server)
                Event.ErrorServiceUnavailable -> showSnackbar(patientInfoCoordinator, R.string.error_service_unavailable)
                Event.ErrorUnhandled -> showSnackbar(patientInfoCoordinator, R.string.error_unhandled)
                // Success needs no message here, and the else branch ignores any other event.
                Event.Success  -> {}
                // An unauthorized error logs the user out instead of showing a snackbar.
                Event.ErrorUnauthorized -> onLogout()
                else -> {}
            }
        }
        // Each validation event sets its message on the matching TextInputLayout; null or any
        // other value does nothing.
        patientInfoViewModel.patientInfoEvent.observe(this) { patientInfoEvent: PatientInfoEvent? ->
            when (patientInfoEvent) {
                PatientInfoEvent.ERROR_NULL_HEIGHT -> heightTil.error = getString(R.string.a_patient_info_error_null_height)
                PatientInfoEvent.ERROR_INVALID_HEIGHT -> heightTil.error = getString(R.string.a_patient_info_error_invalid_height)
                PatientInfoEvent.ERROR_NULL_WEIGHT -> weightTil.error = getString(R.string.a_patient_info_error_null_weight)
                PatientInfoEvent.ERROR_INVALID_WEIGHT -> weightTil.error = getString(R.string.a_patient_info_error_invalid_weight)
                else -> Unit
            }
        }
    }
}
