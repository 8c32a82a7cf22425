/*
 * Supplies a list of goals to a RecyclerView, building one goal row per item and naming the
 * layouts that the WidgetAdapter base uses for its empty and loading states. onCreateViewHolder
 * inflates item_goal_view for VIEW_TYPE_GOAL and passes any other view type to the base class.
 * Each GoalWidget then looks up its goal in the adapter's items by position and fills four texts
 * and a tinted commitment icon.
 */
package com.elretra.plus.ui.goals

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.HtmlCompat
import com.elretra.plus.R
import com.elretra.plus.data.view.GoalView
import com.elretra.plus.ext.setTint
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.elretra.plus.utils.getTaskTypeStringResId
import com.google.android.material.textview.MaterialTextView
import javax.inject.Inject

class GoalViewAdapter @Inject constructor(

    ) : WidgetAdapter<GoalView>() {

    // region Constants

    companion object {
        /**
         * This is the only view type this adapter builds itself; every other type falls through to
         * the base class in onCreateViewHolder.
         */
        const val VIEW_TYPE_GOAL = 0
    }

    // endregion

    // region Variables

    override val itemEmptyResId: Int
        get() = R.layout.item_empty_goals

    override val itemLoadingResId: Int
        get() = R.layout.item_empty

    // endregion

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        return when (viewType) {
            // attachToRoot is false so that RecyclerView can add the row to the parent itself.
            VIEW_TYPE_GOAL -> GoalWidget(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_goal_view,
                        parent,
                        false
                    )
            )

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    // region View Holder

    inner class GoalWidget(
        itemView: View,
    ) : WidgetViewHolder(itemView) {

        // region Components

        private val mtvTaskType: MaterialTextView by lazy {
            // These lookups run once per holder, on first use in cleanView or onBind, and the
            // found view is reused after that.
            itemView.findViewById(R.id.mtv_task_type)
        }

        private val mtvTodo: MaterialTextView by lazy {
            itemView.findViewById(R.id.mtv_todo)
        }

        private val mtvCompleted: MaterialTextView by lazy {
            itemView.findViewById(R.id.mtv_completed)
        }

        private val mtvExpired: MaterialTextView by lazy {
            itemView.findViewById(R.id.mtv_expired)
        }

        private val acivCommitment: AppCompatImageView by lazy {
            itemView.findViewById(R.id.aciv_commitment)
        }

        // endregion

        // region Setup

        override fun cleanView() {
            // Clears every field that onBind sets, so a reused row keeps no text or tint from its
            // previous goal.
            mtvTaskType.text = null
            mtvTodo.text = null
            mtvCompleted.text = null
            mtvExpired.text = null
            acivCommitment.setTint(R.color.transparent)
        }

        override fun onBind() {
            super.onBind()

            // If items is null, nothing is bound and the row keeps whatever it already shows.
            items?.get(itemPosition)?.let { goal ->
                mtvTaskType.text =
                    getString(getTaskTypeStringResId(taskType = goal.taskType))
                mtvTodo.text = HtmlCompat.fromHtml(
                    getString(R.string.a_goals_item_goal_todo_number, goal.todo, goal.total),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                mtvCompleted.text =
                    getString(R.string.a_goals_item_goal_completed_number, goal.completed)
                mtvExpired.text =
                    getString(R.string.a_goals_item_goal_expired_number, goal.expired)
                acivCommitment.setTint(
                    when (goal.commitment) {
                        // Commitment values 0, 1 and 2 each get their own color. Any other value,
                        // including a negative one, makes the icon transparent, as cleanView does.
                        0 -> R.color.colorCommitmentZero
                        1 -> R.color.colorCommitmentOne
                        2 -> R.color.colorCommitmentTwo
                        else -> R.color.transparent
                    }
                )
            }
        }

        // endregion

    }

    // endregion


}
