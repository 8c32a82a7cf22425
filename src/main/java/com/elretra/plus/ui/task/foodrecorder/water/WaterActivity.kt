/*
 * Lets the user edit one day's water total in millilitres, using preset glass, half-litre and
 * litre buttons plus a custom amount field. Each change goes through WaterViewModel, which holds
 * the total. The activity only draws the total and sets which buttons are enabled from the
 * LiveData it observes. onCreate must wire the views and create the loading dialog before the
 * observers are registered, because the isSaving observer uses that dialog. Save calls onSave;
 * when foodRecorder emits, the result goes back to the caller and the screen closes.
 */
package com.elretra.plus.ui.task.foodrecorder.water

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.elretra.plus.R
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.MinFilter
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.task.TaskActivity
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderActivity
import com.elretra.plus.ui.task.foodrecorder.foods.search.SearchFoodsActivity
import com.elretra.plus.utils.createLoadingDialog
import com.elretra.plus.utils.showSnackbar
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WaterActivity : Hilt_WaterActivity(R.layout.activity_add_water) {

    private var loadingDialog: AlertDialog? = null

    /**
     * Each view is looked up on first access, so none may be touched before super.onCreate has
     * inflated the layout id given to the superclass constructor.
     */
    private val waterCoordinator by lazy { findViewById<CoordinatorLayout>(R.id.coordinator_water) }
    private val waterToolbar by lazy { findViewById<MaterialToolbar>(R.id.toolbar_water) }
    private val waterInLitersMtv by lazy { findViewById<MaterialTextView>(R.id.mtv_water_in_liters) }
    private val saveMb by lazy { findViewById<MaterialButton>(R.id.mb_save) }
    private val removeGlassMb by lazy { findViewById<MaterialButton>(R.id.mb_remove_glass) }
    private val addGlassMb by lazy { findViewById<MaterialButton>(R.id.mb_add_glass) }
    private val removeHalfLiterMb by lazy { findViewById<MaterialButton>(R.id.mb_remove_half_liter) }
    private val addHalfLiterMb by lazy { findViewById<MaterialButton>(R.id.mb_add_half_liter) }
    private val removeLiterMb by lazy { findViewById<MaterialButton>(R.id.mb_remove_liter) }
    private val addLiterMb by lazy { findViewById<MaterialButton>(R.id.mb_add_liter) }
    private val waterInMlTiet by lazy { findViewById<TextInputEditText>(R.id.tiet_water_in_ml) }
    private val removeCustomMb by lazy { findViewById<MaterialButton>(R.id.mb_remove_custom) }
    private val addCustomMb by lazy { findViewById<MaterialButton>(R.id.mb_add_custom) }

    private val waterViewModel by viewModels<WaterViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setUpLayout runs first so loadingDialog exists before the isSaving observer can use it.
        setUpLayout()
        setUpViewModel()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setUpLayout() {
        setSupportActionBar(waterToolbar)
        supportActionBar?.apply {
            title = getString(R.string.a_water)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        saveMb.setOnClickListener { waterViewModel.onSave() }
        removeGlassMb.setOnClickListener { removeWater(GLASS_ML) }
        addGlassMb.setOnClickListener { addWater(GLASS_ML) }
        removeHalfLiterMb.setOnClickListener { removeWater(HALF_LITER_ML) }
        addHalfLiterMb.setOnClickListener { addWater(HALF_LITER_ML) }
        removeLiterMb.setOnClickListener { removeWater(LITER_ML) }
        addLiterMb.setOnClickListener { addWater(LITER_ML) }
        // The custom buttons read the typed amount at click time, and the listener below enables
        // them only when the field is not blank.
        removeCustomMb.setOnClickListener { waterInMlTiet.text?.toString()?.toInt()?.let { removeWater(it) } }
        addCustomMb.setOnClickListener { waterInMlTiet.text?.toString()?.toInt()?.let { addWater(it) } }

        waterInMlTiet.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Adding any non-blank amount is allowed, since only removal is limited by the
                    // current total.
                    addCustomMb.isEnabled = s != null && !s.isBlank()
                    // Removing is only possible when the typed amount does not exceed the current total
                    removeCustomMb.isEnabled = s != null && !s.isBlank() && s.toString().toInt() <= waterViewModel.waterInMl.value ?: 0
                }

                override fun afterTextChanged(s: Editable?) {}
            }
        )
        waterInMlTiet.filters = arrayOf(MinFilter(1))

        loadingDialog = createLoadingDialog(this)
    }

    private fun setUpViewModel() {
        // The extras bundle must be present, and getInt yields 0 for any missing key, so a caller
        // that omits EXTRA_WATER_IN_ML starts the screen at 0 ml.
        waterViewModel.initWith(
            intent.extras!!.getInt(TaskActivity.EXTRA_TASK_ID),
            intent.extras!!.getInt(SearchFoodsActivity.EXTRA_DAY_ID),
            intent.extras!!.getInt(EXTRA_WATER_IN_ML)
        )

        waterViewModel.isSaving.observe(this) {
            // The loading dialog's window is never shown or dismissed while the activity is
            // finishing or destroyed, because its window is going away.
            if (!isFinishing && !isDestroyed) {
                if (it) {
                    loadingDialog?.show()
                } else {
                    // Dismissed, so no window stays attached; the same dialog shows again on the
                    // next save.
                    loadingDialog?.dismiss()
                }
            }
        }

        waterViewModel.waterInMl.observe(this) {
            // The total is passed to the string format in litres as a Double, so 1500 ml becomes
            // 1.5.
            waterInLitersMtv.text = getString(R.string.a_food_recorder_item_food_recorder_water_water_in_liters, it / 1000.0)

            // A preset removal is enabled only when the total covers it, so the presets cannot
            // push the total below zero. For example, at 700 ml the glass and half-litre buttons
            // are enabled and the litre button is not.
            removeGlassMb.isEnabled = it >= GLASS_ML
            removeHalfLiterMb.isEnabled = it >= HALF_LITER_ML
            removeLiterMb.isEnabled = it >= LITER_ML
            // The text watcher runs only on edits, so the custom removal check is repeated here
            // when the total changes. With 300 typed, dropping the total to 200 disables that
            // button.
            waterInMlTiet.text?.let { text -> if (!text.isBlank()) removeCustomMb.isEnabled = it >= text.toString().toInt() }
        }

        waterViewModel.foodRecorder.observe(this) {
            // Any value emitted here ends the screen, and the caller receives it under
            // FoodRecorderActivity.EXTRA_FOOD_RECORDER with RESULT_OK.
            val bundle = Bundle().apply { putParcelable(FoodRecorderActivity.EXTRA_FOOD_RECORDER, it) }
            val intent = Intent()
                .apply { putExtras(bundle) }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        waterViewModel.event.observe(this) {
            // An unauthorized error calls onLogout instead of showing a snackbar. Success needs
            // nothing here, because a completed save arrives through foodRecorder.
            when (it) {
                is Event.ErrorNoConnectivity -> showSnackbar(waterCoordinator, R.string.error_no_connectivity)
                is Event.ErrorServer -> showSnackbar(waterCoordinator, R.string.error_server)
                is Event.ErrorServiceUnavailable -> showSnackbar(waterCoordinator, R.string.error_service_unavailable)
                is Event.ErrorUnauthorized -> onLogout()
                is Event.ErrorUnhandled -> showSnackbar(waterCoordinator, R.string.error_unhandled)
                is Event.Success -> {}
            }
        }
    }

    private fun animateWaterText() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.flash_add_water)
        // Resetting the animation and clearing the running one restarts the flash from the
        // beginning, so each of several quick taps gives a visible flash.
        animation.reset()
        waterInLitersMtv.clearAnimation()
        waterInLitersMtv.startAnimation(animation)
    }

    private fun addWater(waterInMl: Int) {
        // The flash plays before the model is asked to change, so it shows on every add or remove
        // tap.
        animateWaterText()
        waterViewModel.addWater(waterInMl)
    }

    private fun removeWater(waterInMl: Int) {
        animateWaterText()
        waterViewModel.removeWater(waterInMl)
    }

    companion object {

        /**
         * Callers put the starting total under this key. The three private constants below are
         * preset amounts in millilitres.
         */
        const val EXTRA_WATER_IN_ML = "com.elretra.plus.EXTRA_WATER_IN_ML"
        private const val GLASS_ML = 200
        private const val HALF_LITER_ML = 500
        private const val LITER_ML = 1000
    }
}
