/*
 * Lists business cards, and each card has call and write buttons that report to an optional
 * Listener. Real rows get the base default view type 0, which equals VIEW_TYPE_BUSINESS_CARD and
 * inflates a card layout. Null or empty items fall through to the base placeholder rows. Each card
 * holder clears its views and then fills them from items at its own position.
 */
package com.elretra.plus.ui.contact

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elretra.plus.R
import com.elretra.plus.data.view.BusinessCardView
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import javax.inject.Inject

class BusinessCardViewAdapter @Inject constructor() : WidgetAdapter<BusinessCardView>() {

    /**
     * Read when a button is clicked, so a listener set after binding still reaches rows already
     * shown, and a null listener ignores clicks.
     */
    var listener: Listener? = null

    override val itemEmptyResId = R.layout.item_empty_business_cards

    /**
     * While loading, the row shows the base generic empty layout.
     */
    override val itemLoadingResId = R.layout.item_empty

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder =
        when (viewType) {
            VIEW_TYPE_BUSINESS_CARD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_card_view, parent, false)
                BusinessCardViewWidget(view)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }

    inner class BusinessCardViewWidget(itemView: View) : WidgetViewHolder(itemView) {

        /**
         * Each view is looked up once per holder on first use and reused on later rebinds.
         */
        private val mtvName by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_name) }
        private val mtvHolder by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_holder) }
        private val mtvPhone by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_phone) }
        private val mtvEmail by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_email) }
        private val mbCall by lazy { itemView.findViewById<MaterialButton>(R.id.mb_call) }
        private val mbWrite by lazy { itemView.findViewById<MaterialButton>(R.id.mb_write) }

        /**
         * Removing the listeners stops a recycled row from reporting the previous card's phone or
         * email.
         */
        override fun cleanView() {
            mtvName.text = null
            mtvHolder.text = null
            mtvPhone.text = null
            mtvEmail.text = null
            mbCall.setOnClickListener(null)
            mbWrite.setOnClickListener(null)
        }

        override fun onBind() {
            super.onBind()
            // Takes the first four components of BusinessCardView in order. If items is null, the
            // row stays cleared.
            val (name, holder, phone, email) = this@BusinessCardViewAdapter.items?.get(itemPosition)
                ?: return

            mtvName.text = name
            mtvHolder.text = holder
            mtvPhone.text = phone
            mtvEmail.text = email

            // Each lambda keeps the phone or email from this bind.
            mbCall.setOnClickListener {listener?.onCallClick(phone) }
            mbWrite.setOnClickListener { listener?.onWriteClick(email) }
        }
    }

    interface Listener {
        fun onCallClick(phone: String)
        fun onWriteClick(email: String)
    }

    companion object {
        /**
         * Must stay 0 to match the default type that the base getItemViewType returns for real
         * rows.
         */
        const val VIEW_TYPE_BUSINESS_CARD = 0
    }
}
