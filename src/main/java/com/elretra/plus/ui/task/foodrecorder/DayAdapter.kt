/*
 * Renders a row of Day items, each as a cell with a state icon and the short weekday name.
 * onCreateViewHolder builds a DayWidget for view type 0 and hands any other type to WidgetAdapter.
 * The holder reads its Day from the adapter's items at itemPosition. Each state maps to both a
 * drawable and a tint color. Each cell's width is the RecyclerView's measured width divided by
 * NUMBER_OF_DAYS_IN_A_WEEK, so a week fills the list.
 */
package com.elretra.plus.ui.task.foodrecorder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.elretra.plus.R
import com.elretra.plus.ext.setTint
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.elretra.plus.utils.NUMBER_OF_DAYS_IN_A_WEEK
import com.google.android.material.textview.MaterialTextView
import java.time.format.TextStyle
import java.util.Locale
import javax.inject.Inject

class DayAdapter @Inject constructor() : WidgetAdapter<Day>() {

    companion object {

        const val VIEW_TYPE_DAY = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        return when (viewType) {
            VIEW_TYPE_DAY -> DayWidget(
                LayoutInflater.from(parent.context).inflate(R.layout.item_food_recorder_day, parent, false)
            )
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    inner class DayWidget(itemView: View) : WidgetViewHolder(itemView) {

        //region -------------------------------- > Properties < --------------------------------

        private val stateAciv: AppCompatImageView by lazy { itemView.findViewById(R.id.aciv_state) }
        private val dayMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_day) }

        //endregion

        //region --------------------------------- > Helpers < ----------------------------------

        override fun cleanView() {
            // Clearing the drawable and tinting it transparent keeps a recycled cell from showing
            // the previous day's icon or color.
            stateAciv.setImageDrawable(null)
            stateAciv.setTint(R.color.transparent)
            dayMtv.text = null
        }

        //endregion

        //region -------------------------------- > Overrides < ---------------------------------

        override fun onBind() {
            super.onBind()
            // If items is null, the bind stops here and the cell stays as cleanView left it.
            val day = items?.get(itemPosition) ?: return
            // Both when blocks are expressions over the enum, so a new State will not compile
            // until each mapping gets a branch.
            @DrawableRes val stateDrawableRes = when (day.state) {
                Day.State.COMPLETED -> R.drawable.ic_circle_done
                Day.State.NOT_COMPLETED -> R.drawable.ic_circle_close
                Day.State.TODAY -> R.drawable.ic_circle
                Day.State.TO_DO -> R.drawable.ic_circle_outline
            }
            stateAciv.setImageDrawable(ContextCompat.getDrawable(itemView.context, stateDrawableRes))
            @ColorRes val stateColorRes = when (day.state) {
                Day.State.COMPLETED -> R.color.colorFoodRecorderDayItemCompleted
                Day.State.NOT_COMPLETED -> R.color.colorFoodRecorderDayItemStateNotCompleted
                Day.State.TODAY -> R.color.colorFoodRecorderDayItemStateToday
                Day.State.TO_DO -> R.color.colorFoodRecorderDayItemStateTodo
            }
            stateAciv.setTint(stateColorRes)
            // Gives the short weekday name in the device locale, e.g. "Mon" for an English locale.
            dayMtv.text = day.date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())
            itemView.layoutParams = itemView.layoutParams.apply {
                // Integer division drops the remainder, so a 1000 px list split seven ways gives
                // 142 px cells. With no recyclerView, the return leaves onBind before layoutParams
                // is reassigned, and the inflated width stays.
                width = recyclerView?.measuredWidth?.div(NUMBER_OF_DAYS_IN_A_WEEK) ?: return
            }
        }

        //endregion
    }
}
