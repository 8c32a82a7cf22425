/*
 * Shared UI helpers. They convert dp to pixels, build a loading dialog, and show a snackbar that
 * cannot be swiped away. They also map view-layer enums (task filters, task types, task states,
 * BLE devices, biofeedback types) to string or color resource ids. Each mapper uses an exhaustive
 * when with no else branch. Adding an enum constant therefore fails to compile until it is mapped
 * here.
 */
package com.elretra.plus.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.elretra.plus.R
import com.elretra.plus.data.view.BiofeedbackTypeView
import com.elretra.plus.data.view.TaskFilterView
import com.elretra.plus.data.view.TaskTypeView
import com.elretra.plus.data.view.TaskView
import com.elretra.plus.internal.BLEDevice
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Scales by the display density: on a density-2.0 screen, 10 dp becomes 20 px. The result stays a
 * Float, and callers truncate it.
 */
fun dpToPx(context: Context, dp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        context.resources.displayMetrics
    )
}

/**
 * Neither back nor an outside tap closes this dialog, so the caller has to dismiss it itself.
 */
fun createLoadingDialog(context: Context): AlertDialog {
    return MaterialAlertDialogBuilder(context)
        .setView(R.layout.dialog_loading)
        .setCancelable(false)
        .create()
}

/**
 * The action pair holds a string resource id for the button label as first and its click listener
 * as second. With a null action, no button is shown.
 */
fun showSnackbar(
    layout: CoordinatorLayout,
    @StringRes message: Int,
    length: Int = Snackbar.LENGTH_SHORT,
    action: Pair<Int, View.OnClickListener>? = null
) {
    Snackbar.make(layout, message, length).also { snackbar ->
        action?.let {
            snackbar.setAction(it.first, it.second)
        }
        // Replacing the behavior turns off swipe-to-dismiss, so the bar closes only by timeout or
        // through its action. With LENGTH_INDEFINITE, the action is the only way to close it.
        snackbar.behavior = object : BaseTransientBottomBar.Behavior() {
            override fun canSwipeDismissView(child: View): Boolean {
                return false
            }
        }
    }.show()
}

/**
 * Returns the label for each home-screen task filter.
 */
fun getTaskFilterViewStringRes(taskFilterView: TaskFilterView): Int {
    return when (taskFilterView) {
        TaskFilterView.TODAY -> R.string.a_main_f_home_item_task_filter_today
        TaskFilterView.TO_DO -> R.string.a_main_f_home_item_task_filter_todo
    }
}

/**
 * UNKNOWN has its own label, so every task type shows some text.
 */
fun getTaskTypeStringResId(taskType: TaskTypeView): Int {
    return when (taskType) {
        TaskTypeView.UNKNOWN -> R.string.task_unknown
        TaskTypeView.BIOFEEDBACK -> R.string.task_biofeedback
        TaskTypeView.MUS -> R.string.task_mus
        TaskTypeView.NQ -> R.string.task_nq
        TaskTypeView.NRS_PAIN -> R.string.task_nrs_pain
        TaskTypeView.ANS_MONITOR -> R.string.task_ans_monitor
        TaskTypeView.FOOD_RECORDER -> R.string.task_food_recorder
        TaskTypeView.PAR -> R.string.task_par
    }
}

/**
 * Pair this with getTaskViewStateColorResId to get both the label and the color for a task state.
 */
fun getTaskViewStateStringResId(state: TaskView.State): Int {
    return when (state) {
        TaskView.State.COMPLETED -> R.string.task_state_completed
        TaskView.State.OVERDUE -> R.string.task_state_overdue
        TaskView.State.TO_DO -> R.string.task_state_todo
    }
}

fun getTaskViewStateColorResId(state: TaskView.State): Int {
    return when (state) {
        TaskView.State.COMPLETED -> R.color.colorTextTaskStateCompleted
        TaskView.State.OVERDUE -> R.color.colorTextTaskStateOverdue
        TaskView.State.TO_DO -> R.color.colorTextTaskStateToDo
    }
}

/**
 * BLEDevice has one branch here, ElreTraANSControl, so a new device needs a new entry.
 */
fun getBLEDeviceStringResId(bleDevice: BLEDevice): Int {
    return when (bleDevice) {
        BLEDevice.ElreTraANSControl -> R.string.device_ans_control
    }
}

/**
 * UNKNOWN and MANUAL also get their own labels, so every biofeedback type has text.
 */
fun getBiofeedbackTypeStringResId(biofeedbackType: BiofeedbackTypeView): Int {
    return when (biofeedbackType) {
        BiofeedbackTypeView.UNKNOWN -> R.string.task_biofeedback_breath_rate_unknown
        BiofeedbackTypeView.THM -> R.string.task_biofeedback_breath_rate_thm
        BiofeedbackTypeView.VAGAL_TONE -> R.string.task_biofeedback_breath_rate_vagal_tone
        BiofeedbackTypeView.BREATH478 -> R.string.task_biofeedback_breath_rate_breath478
        BiofeedbackTypeView.LONG_BREATH_DIET -> R.string.task_biofeedback_breath_rate_long_breath_diet
        BiofeedbackTypeView.THM_CO2_PLUS -> R.string.task_biofeedback_breath_rate_thm_co2_plus
        BiofeedbackTypeView.THM_CO2_MINUS -> R.string.task_biofeedback_breath_rate_thm_co2_minus
        BiofeedbackTypeView.MANUAL -> R.string.task_biofeedback_breath_rate_manual
    }
}
