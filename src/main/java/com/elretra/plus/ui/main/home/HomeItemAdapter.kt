/*
 * Shows the home screen as a RecyclerView list whose rows take one of three layouts, chosen from
 * each HomeItem's type: a subscription info banner, a row of filter chips, or a nested list of
 * tasks. Each holder reads its item from the adapter's items list at itemPosition and casts
 * item.data to the shape its type expects. User actions leave through the one Listener: a checked
 * chip becomes onTaskFilterSelected, and task starts from the nested TaskViewAdapter are passed on
 * as onStartTask. Each holder's cleanView clears what its onBind adds, such as banner text, chips,
 * or the nested adapter and its decorations.
 */
package com.elretra.plus.ui.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.R
import com.elretra.plus.data.view.ANSControlSubscriptionView
import com.elretra.plus.data.view.TaskFilterView
import com.elretra.plus.data.view.TaskView
import com.elretra.plus.internal.MarginItemDecoration
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.elretra.plus.ui.view.InfoBannerView
import com.elretra.plus.utils.getTaskFilterViewStringRes
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import javax.inject.Inject

class HomeItemAdapter @Inject constructor() : WidgetAdapter<HomeItem>() {

    /**
     * Written by the filters row's onBind with the first element of its Pair, so it is null when
     * that row carries no selected filter.
     */
    private var taskFilterView: TaskFilterView? = null
    var listener: Listener? = null

    /**
     * Returns -2 when items is null, because the safe calls yield a null type; -2 matches no
     * VIEW_TYPE constant, so onCreateViewHolder hands it to the superclass.
     */
    override fun getItemViewType(position: Int): Int =
        when (items?.get(position)?.type) {
            null -> -2
            HomeItem.Type.ANS_CONTROL_SUBSCRIPTION -> VIEW_TYPE_ANS_CONTROL_SUBSCRIPTION
            HomeItem.Type.TASKS_FILTERS -> VIEW_TYPE_TASKS_FILTERS
            HomeItem.Type.TASKS -> VIEW_TYPE_TASKS
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder =
        when (viewType) {
            VIEW_TYPE_ANS_CONTROL_SUBSCRIPTION -> ANSControlSubscriptionWidget(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_home_ans_control_subscription,
                    parent,
                    false
                )
            )
            VIEW_TYPE_TASKS_FILTERS -> TasksFiltersWidget(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_home_tasks_filters,
                    parent,
                    false
                )
            )
            VIEW_TYPE_TASKS -> TasksWidget(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_home_tasks,
                    parent,
                    false
                )
            )
            else -> super.onCreateViewHolder(parent, viewType)
        }

    interface Listener {

        fun onStartTask(task: TaskView)

        fun onTaskFilterSelected(taskFilterView: TaskFilterView)
    }

    inner class ANSControlSubscriptionWidget(itemView: View) : WidgetViewHolder(itemView) {

        private val ansControlSubscriptionIbv: InfoBannerView by lazy {
            itemView
                .findViewById(R.id.ibv_ans_control_subscription)
        }

        override fun cleanView() {
            ansControlSubscriptionIbv.setText("")
        }

        override fun onBind() {
            super.onBind()
            val item = items?.get(itemPosition) ?: return
            // Destructures the data into start and end values; both must be non-null for the
            // date-range text, otherwise the not-active string is shown.
            val (startDateTime, endDateTime) = item.data as ANSControlSubscriptionView
            // Only the date part of each value is kept, formatted in the device's short localized
            // style, and the resulting string is parsed as legacy HTML.
            ansControlSubscriptionIbv.setText(
                HtmlCompat.fromHtml(
                    if (startDateTime != null && endDateTime != null) getString(
                        R.string.a_main_f_home_item_ans_control_subscription_info,
                        startDateTime.toLocalDate().format(
                            DateTimeFormatter.ofLocalizedDate(
                                FormatStyle.SHORT
                            )
                        ),
                        endDateTime.toLocalDate().format(
                            DateTimeFormatter.ofLocalizedDate(
                                FormatStyle.SHORT
                            )
                        )
                    ) else getString(
                        R.string.a_main_f_home_item_ans_control_subscription_info_not_active
                    ),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
        }
    }

    inner class TasksFiltersWidget(itemView: View) : WidgetViewHolder(itemView) {

        private val homeTasksFiltersCg: ChipGroup by lazy {
            itemView.findViewById(R.id.cg_home_tasks_filters)
        }

        override fun cleanView() {
            homeTasksFiltersCg.removeAllViews()
        }

        override fun onBind() {
            super.onBind()
            val item = items?.get(itemPosition) ?: return
            // Expects a Pair of the selected filter, which may be null, and an array of every
            // filter to show as a chip.
            val data = item.data as Pair<*, *>
            taskFilterView = data.first as TaskFilterView?

            @Suppress("UNCHECKED_CAST")
            val taskFilterViews = data.second as Array<TaskFilterView>
            taskFilterViews.forEach { taskFilterView ->
                val chip = Chip(
                    itemView.context, null,
                    R.style.Widget_MaterialComponents_Chip_Filter
                )
                // ChipGroup.check selects by view id, so each new chip needs a unique id before it
                // can be checked.
                chip.id = View.generateViewId()
                chip.text = getString(getTaskFilterViewStringRes(taskFilterView))
                chip.isCheckable = true
                chip.isClickable = true
                chip.isFocusable = true
                homeTasksFiltersCg.addView(chip)
                // The selected filter is checked before its change listener is attached, so this
                // initial check does not report back through onTaskFilterSelected.
                if (taskFilterView == data.first) homeTasksFiltersCg.check(chip.id)
                // Only a change to checked reports a selection; a chip becoming unchecked calls
                // nothing.
                chip.setOnCheckedChangeListener { _, checked ->
                    if (checked) listener?.onTaskFilterSelected(
                        taskFilterView
                    )
                }
            }
        }
    }

    inner class TasksWidget(itemView: View) : WidgetViewHolder(itemView),
        TaskViewAdapter.Listener {

        private val homeTasksRv: RecyclerView by lazy { itemView.findViewById(R.id.rv_home_tasks) }
        /**
         * Created once per holder and reused on every bind; onBind replaces its items and points
         * its listener back at this holder.
         */
        private val taskViewAdapter = TaskViewAdapter()

        override fun cleanView() {
            with(homeTasksRv) {
                adapter = null
                layoutManager = null
                // onBind adds a new MarginItemDecoration on every bind, so without removing the
                // old ones the margins would stack each time the holder is reused.
                while (itemDecorationCount != 0) removeItemDecorationAt(0)
            }
        }

        override fun onBind() {
            super.onBind()
            val item = items?.get(itemPosition) ?: return

            @Suppress("UNCHECKED_CAST")
            val tasks = item.data as List<TaskView>
            taskViewAdapter.apply {
                items = tasks
                listener = this@TasksWidget
            }
            homeTasksRv.apply {
                adapter = taskViewAdapter
                layoutManager = LinearLayoutManager(itemView.context).apply {
                    // Sets the prefetch count to the task count, so with 5 tasks the layout
                    // manager may prepare up to 5 nested rows ahead of time.
                    initialPrefetchItemCount = tasks.size
                }
                addItemDecoration(
                    MarginItemDecoration(
                        itemView.context.resources.getDimensionPixelSize(R.dimen.margin_lg_h),
                        itemView.context.resources.getDimensionPixelSize(R.dimen.margin_xs_v),
                        itemView.context.resources.getDimensionPixelSize(R.dimen.margin_lg_h),
                        itemView.context.resources.getDimensionPixelSize(R.dimen.margin_xs_v)
                    )
                )
                setHasFixedSize(true)
                setRecycledViewPool(recycledViewPool)
            }
        }

        /**
         * Passes a task start from the nested list up to the adapter's listener; when no listener
         * is set the event is dropped.
         */
        override fun onStartTask(task: TaskView) {
            listener?.onStartTask(task)
        }
    }

    companion object {

        /**
         * These ids must differ from each other and from -2, which getItemViewType returns for a
         * missing item type.
         */
        const val VIEW_TYPE_ANS_CONTROL_SUBSCRIPTION = 1
        const val VIEW_TYPE_TASKS_FILTERS = 2
        const val VIEW_TYPE_TASKS = 3
    }
}
