/*
 * Adds completion handling to a task screen. When testInProgress is true, a back press asks for
 * confirmation before leaving. When saving ends, subclasses call onSaveSuccess or onSaveError.
 * Each shows a dialog that cannot be cancelled; its OK sets the activity result to RESULT_OK or
 * RESULT_FAIL with the task id under EXTRA_TASK_ID, then finishes.
 */
package com.elretra.plus.ui.task

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.elretra.plus.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

abstract class CompletableTaskActivity : TaskActivity {

    companion object {
        /**
         * Result code for a failed save, distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
         */
        const val RESULT_FAIL = 2
    }

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Read on each back press; true sends the back press through the confirmation dialog.
     */
    protected abstract val testInProgress: Boolean

    override fun onBackPressed() {
        if (testInProgress) {
            showStopTestConfirmationDialog {
                // Only a confirmed stop runs the normal back behaviour.
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only OK runs onStop. Cancel, or tapping outside the cancelable dialog, leaves the test
     * running.
     */
    protected fun showStopTestConfirmationDialog(onStop: () -> Unit) {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.common_do_you_want_to_proceed)
            .setMessage(R.string.common_all_progress_will_be_lost)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_ok) { _, _ ->
                onStop()
            }
            .show()
    }

    protected fun onSaveSuccess(taskId: Int, customView: View? = null) {
        // Skipped once the activity is finishing or destroyed, since it no longer has a usable
        // window for the dialog.
        if (isFinishing || isDestroyed) return
        val dialogBuilder = MaterialAlertDialogBuilder(this)
            .setTitle(R.string.a_task_task_successfully_saved)
        if (customView != null) {
            dialogBuilder.setView(customView)
        }
        dialogBuilder
            .setPositiveButton(R.string.action_ok) { _, _ ->
                with(Bundle()) bundle@{
                    putInt(TaskActivity.EXTRA_TASK_ID, taskId)
                    with(Intent()) {
                        putExtras(this@bundle)
                        setResult(Activity.RESULT_OK, this)
                        finish()
                    }
                }
            }
            .setCancelable(false)
            .show()
    }

    protected fun onSaveError(taskId: Int) {
        if (isFinishing || isDestroyed) return
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.error_something_went_wrong)
            .setMessage(R.string.a_task_task_will_be_automatically_saved)
            .setPositiveButton(R.string.action_ok) { _, _ ->
                with(Bundle()) bundle@{
                    putInt(TaskActivity.EXTRA_TASK_ID, taskId)
                    with(Intent()) {
                        putExtras(this@bundle)
                        // Same flow as onSaveSuccess, but the caller receives RESULT_FAIL along
                        // with the task id.
                        setResult(RESULT_FAIL, this)
                        finish()
                    }
                }
            }
            .setCancelable(false)
            .show()
    }
}
