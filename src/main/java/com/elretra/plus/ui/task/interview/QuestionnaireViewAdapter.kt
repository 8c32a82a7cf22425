/*
 * Shows questionnaires as list rows, each with a title, a start button and a done icon. View type
 * 0 gets a QuestionnaireWidget and every other type goes to the base adapter. Each holder reads
 * its item from items by itemPosition and forwards start taps to listener.
 */
package com.elretra.plus.ui.task.interview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.elretra.plus.R
import com.elretra.plus.data.view.QuestionnaireView
import com.elretra.plus.internal.WidgetAdapter
import com.elretra.plus.internal.WidgetViewHolder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import javax.inject.Inject

class QuestionnaireViewAdapter @Inject constructor() :
    WidgetAdapter<QuestionnaireView>() {
    /**
     * Read at tap time, so it can be set or changed after binding; while it is null, taps do
     * nothing.
     */
    var listener: Listener? = null

    /**
     * takeIf yields null for any other view type, so the elvis hands that type to the base
     * adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder = takeIf {
        viewType == VIEW_TYPE_QUESTIONNAIRE
    }?.run {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_questionnaire,
            parent,
            false
        )

        QuestionnaireWidget(view)
    } ?: super.onCreateViewHolder(parent, viewType)

    inner class QuestionnaireWidget(itemView: View) :
        WidgetViewHolder(itemView) {
        // Looked up once on first access, then reused on every later bind of this holder.
        private val titleMtv by lazy { itemView.findViewById<MaterialTextView>(R.id.mtv_title) }
        private val startMb by lazy { itemView.findViewById<MaterialButton>(R.id.mb_start) }
        private val acivDone by lazy { itemView.findViewById<AppCompatImageView>(R.id.aciv_done) }

        // onBind's incomplete branch only sets a click listener, so it relies on these defaults to
        // bring back the button that a previously bound completed item hid.
        override fun cleanView() {
            titleMtv.text = null

            startMb.isEnabled = true
            startMb.visibility = View.VISIBLE
            startMb.setOnClickListener(null)

            acivDone.visibility = View.INVISIBLE
        }

        // Returns early, leaving the cleaned view, when items or its entry is null. Mandatory
        // questionnaires use their own title string, filled with the title.
        override fun onBind() {
            super.onBind()

            // Get questionnaire
            val questionnaire = items?.get(itemPosition) ?: return

            // Bind title
            titleMtv.text = getString(
                takeIf { questionnaire.isMandatory }
                    ?.run { R.string.a_interview_questionnaire_is_mandatory }
                    ?: R.string.a_interview_questionnaire,
                questionnaire.title
            )

            // Check if the questionnaire is completed
            if (questionnaire.isCompleted) {
                // Hide start button
                startMb.isEnabled = false
                // INVISIBLE, unlike GONE, keeps the button's space in the layout.
                startMb.visibility = View.INVISIBLE

                // Show done indicator icon
                acivDone.visibility = View.VISIBLE
            } else {
                // Show start button
                startMb.setOnClickListener { listener?.onStartClick(questionnaire) }
            }
        }
    }

    interface Listener {
        fun onStartClick(questionnaire: QuestionnaireView)
    }

    companion object {
        const val VIEW_TYPE_QUESTIONNAIRE = 0
    }
}
