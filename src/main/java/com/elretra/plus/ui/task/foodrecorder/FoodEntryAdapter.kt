/*
 * Lists food entries. Each row shows the entry's time, name and portion title, plus an edit icon.
 * The single view type builds a FoodRecorderFoodWidget, and other types go to WidgetAdapter.
 * itemEmptyResId names the layout for the empty state. A tap on the edit icon is passed up through
 * the optional listener as the entry's id, so the hosting screen decides what editing means.
 */
package com.elretra.plus.ui.task.foodrecorder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.elretra.plus.R
import com.elretra.plus.data.view.FoodEntryView
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.google.android.material.textview.MaterialTextView
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class FoodEntryAdapter : WidgetAdapter<FoodEntryView>() {

    companion object {

        const val VIEW_TYPE_FOOD = 0
    }

    // region ------------------------------- > Properties < ---------------------------------------

    var listener: Listener? = null

    // endregion

    // region ------------------------------ > Widget methods < ------------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        return when (viewType) {
            VIEW_TYPE_FOOD -> FoodRecorderFoodWidget(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_food_recorder_food_entry, parent, false)
            )
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override val itemEmptyResId: Int = R.layout.item_empty_food_recorder_foods

    // endregion

    // region -------------------------------- > Widget < ------------------------------------------

    inner class FoodRecorderFoodWidget(itemView: View) : WidgetViewHolder(itemView) {

        // region --------------------------- > Properties < ------------------------------------------

        private val dateMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_date) }
        private val foodNameMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_food_name) }
        private val portionMtv: MaterialTextView by lazy { itemView.findViewById(R.id.mtv_portion) }
        private val editAciv: AppCompatImageView by lazy { itemView.findViewById(R.id.aciv_edit) }

        // endregion

        // region --------------------------- > Helpers < ---------------------------------------------

        override fun cleanView() {
            dateMtv.text = null
            foodNameMtv.text = null
            portionMtv.text = null
            // Removing the click listener stops a recycled row from reporting the id of the entry
            // it showed before.
            editAciv.setOnClickListener(null)
        }

        // endregion

        // region  -------------------------- > Overrides < ------------------------------------------

        override fun onBind() {
            super.onBind()
            // If items is null, nothing is bound and the row stays cleared.
            val foodEntryView = items?.get(itemPosition) ?: return
            // A localized short time shows only the time of day, e.g. 14:05 renders as "2:05 PM"
            // in a US English locale.
            val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            dateMtv.text = foodEntryView.date.format(formatter)
            foodNameMtv.text = foodEntryView.name
            portionMtv.text = foodEntryView.foodPortion.title
            // The lambda captures this entry's id but reads listener only at click time. A
            // listener set after binding still gets the click, and with none set the tap does
            // nothing.
            editAciv.setOnClickListener { listener?.onEditFoodEntryClick(foodEntryView.id) }
        }

        // endregion

    }

    // endregion

    // region ------------------------------------ > Listener < ------------------------------------

    interface Listener {

        /**
         * Receives the id of the entry whose edit icon was tapped.
         */
        fun onEditFoodEntryClick(foodEntryId: Int)
    }

    // endregion
}
