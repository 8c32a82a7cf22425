/*
 * Shows TaskView items as list rows with the task type, an optional biofeedback text, date or time
 * labels, a colored state label and a start button. Each TaskWidget reads its item from the
 * adapter's items at itemPosition in onBind. For to-do tasks it posts a main-looper runnable that
 * refreshes the state and the button, and reschedules itself every ONE_SECOND_MILLIS. cleanView
 * resets the views and removes that runnable's pending posts, so a reused row does not keep
 * updating for its previous item. Start clicks go to the adapter-wide listener.
 */
package com.elretra.plus.ui.main.home

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.elretra.plus.R
import com.elretra.plus.data.view.TaskTypeView
import com.elretra.plus.data.view.TaskView
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.elretra.plus.utils.ONE_SECOND_MILLIS
import com.elretra.plus.utils.getTaskTypeStringResId
import com.elretra.plus.utils.getTaskViewStateColorResId
import com.elretra.plus.utils.getTaskViewStateStringResId
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class TaskViewAdapter : WidgetAdapter<TaskView>()
{
    companion object
    {
        // The only view type this adapter inflates itself; any other type is handed to
        // WidgetAdapter.
        const val VIEW_TYPE_TASK = 0
    }

    inner class TaskWidget(itemView: View) : WidgetViewHolder(itemView)
    {
        private val taskTypeMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_task_type) }
        private val taskBiofeedbackDescriptionMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_biofeedback_description) }
        private val dateMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_date) }
        private val dateOrTimeMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_date_or_time) }
        private val stateMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_state) }
        private val startMb: MaterialButton by lazy { itemView.findViewById(R.id.mb_open) }

        /**
         * Both are set only when a to-do item is bound. Clearing nulls the runnable but keeps the
         * handler.
         */
        private var uiUpdatesHandler: Handler? = null
        private var uiUpdatesRunnable: Runnable? = null

        override fun cleanView()
        {
            taskTypeMtv.text = null
            taskBiofeedbackDescriptionMtv.text = null
            // onBind only ever makes this view visible, so it must be hidden here or a reused row
            // would keep the old description.
            taskBiofeedbackDescriptionMtv.visibility = View.GONE
            dateMtv.text = null
            dateOrTimeMtv.text = null
            stateMtv.text = null

            // The button stays disabled unless updateStart enables it, which only happens for
            // to-do items.
            startMb.isEnabled = false
            startMb.setOnClickListener(null)


            clearUIUpdatesHandlerAndRunnable()

        }

        override fun onBind()
        {
            super.onBind()

            // If items is null, the row is left as cleanView set it.
            val item = items?.get(itemPosition) ?: return

            taskTypeMtv.text = getString(getTaskTypeStringResId(item.taskType))

            if (item.biofeedbackDescription != null)
            {
                taskBiofeedbackDescriptionMtv.text = item.biofeedbackDescription
                taskBiofeedbackDescriptionMtv.visibility = View.VISIBLE
            }


            // Food recorder rows show separate start and end dates. Other types show the start
            // date plus a start-to-end time range.
            if (item.taskType == TaskTypeView.FOOD_RECORDER)
            {
                dateMtv.text = getDateText(item.start)
                dateOrTimeMtv.text = getDateText(item.end)
            }
            else
            {
                dateMtv.text = getDateText(item.start)
                dateOrTimeMtv.text = getTimeText(item.start, item.end)
            }

            if (item.state == TaskView.State.TO_DO)
            {
                startMb.setOnClickListener {
                    listener?.onStartTask(item)
                }

                // Refreshes the state and the start button every second while the task is still to do
                uiUpdatesHandler = Handler(Looper.getMainLooper())
                uiUpdatesRunnable = Runnable {

                    // item.state is read on every tick, so the refresh loop stops after the first
                    // run in which the state is no longer TO_DO.
                    updateState(item.state)
                    updateStart(item)


                    if (item.state == TaskView.State.TO_DO)
                    {
                        // If clearing has nulled the runnable, the return ends the loop instead of
                        // posting again.
                        uiUpdatesHandler?.postDelayed(uiUpdatesRunnable ?: return@Runnable, ONE_SECOND_MILLIS)
                    }

                }

                // The first run is posted at once, so the state and button are set on bind rather
                // than one second later.
                uiUpdatesHandler!!.post(uiUpdatesRunnable!!)

            }
            else
            {
                this.updateState(item.state)
            }

        }

        private fun clearUIUpdatesHandlerAndRunnable()
        {
            // Removing the specific runnable and then every callback and message on the handler
            // drops any pending tick.
            uiUpdatesRunnable?.let { uiUpdatesHandler?.removeCallbacks(it) }
            uiUpdatesRunnable = null
            uiUpdatesHandler?.removeCallbacksAndMessages(null)

        }

        private fun getDateText(dateTime: LocalDateTime): String
        {
            val dateText = dateTime.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT))
            return getString(R.string.a_main_f_home_item_task_date, dateText)
        }

        private fun getTimeText(time1: LocalDateTime, time2: LocalDateTime): String
        {
            val format = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

            val time1Text = time1.format(format)
            val time2Text = time2.format(format)

            // Only the short formatted times are compared, so the dates are ignored. A task from
            // 09:00 to 09:00 the next day, or from 09:00:10 to 09:00:50, gets the all-day text.
            if (time1Text == time2Text)
            {
                return getString(R.string.a_main_f_home_item_task_time_all_day)
            }
            else
            {
                return getString(R.string.a_main_f_home_item_task_time, time1Text, time2Text)
            }

        }

        private fun updateState(state: TaskView.State)
        {
            stateMtv.text = getString(getTaskViewStateStringResId(state))

            val stateColorResId = getTaskViewStateColorResId(state)
            stateMtv.setTextColor(ContextCompat.getColor(itemView.context, stateColorResId))
        }

        private fun updateStart(taskView: TaskView)
        {
            val now = LocalDateTime.now()
            // Both bounds are inclusive. For a task from 10:00 to 11:00 the button is enabled from
            // exactly 10:00 through exactly 11:00.
            startMb.isEnabled = taskView.start <= now && now <= taskView.end
        }

    }

    interface Listener
    {
        fun onStartTask(task: TaskView)
    }
    /**
     * When this is null, start clicks do nothing.
     */
    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder
    {
        return when (viewType)
        {
            VIEW_TYPE_TASK ->
            {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_task, parent, false)
                TaskWidget(view)
            }
            else ->
            {
                // View types other than VIEW_TYPE_TASK are created by WidgetAdapter.
                super.onCreateViewHolder(parent, viewType)
            }

        }
    }

    override val itemEmptyResId: Int = R.layout.item_empty_tasks

}
