/*
 * Shows one questionnaire question, passed in through the arguments bundle that newInstance fills.
 * When the view is created, the question is read back and setUpLayout fills in the title and an
 * optional note. For CLOSED_SINGLE and SCALAR questions it also builds a list of tappable answers
 * separated by dividers. Tapping an answer forwards the question and the chosen answer to
 * listener; the fragment keeps no selection state of its own.
 */
package com.elretra.plus.ui.task.interview.questionnaire

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.TextViewCompat
import com.elretra.plus.R
import com.elretra.plus.data.view.QuestionnaireAnswerView
import com.elretra.plus.data.view.QuestionnaireQuestionTypeView
import com.elretra.plus.data.view.QuestionnaireQuestionView
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.JvmStatic

@AndroidEntryPoint
class QuestionFragment : Hilt_QuestionFragment(R.layout.fragment_question) {
    /**
     * Read when an answer is tapped, so it may be set after the view is built; taps are dropped
     * while it is null.
     */
    var listener: Listener? = null

    /**
     * Assigned in onViewCreated; reading it earlier throws.
     */
    private lateinit var question: QuestionnaireQuestionView

    /**
     * The !! throws if the fragment was created without the question argument that newInstance
     * puts in the bundle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get question argument
        question = requireArguments().getParcelable(EXTRA_QUESTION)!!

        // Set up layout
        setUpLayout(view)
    }

    private fun setUpLayout(view: View) {
        // Set question title
        view.findViewById<MaterialTextView>(R.id.mtv_question).text = question.title

        // Set question nota bene
        view.findViewById<MaterialTextView>(R.id.mtv_nota_bene).apply {
            // GONE removes the note's space entirely when there is no nota bene.
            visibility = takeIf { question.notaBene != null }
                ?.run { View.VISIBLE } ?: View.GONE
            text = question.notaBene
        }

        // Get answers layout
        val answersLayout = view.findViewById<FrameLayout>(R.id.fl_answers)

        // Other types leave fl_answers empty. For these two, one row is added per answer, with a
        // divider after every row but the last. For example, 3 answers give 3 rows and 2 dividers,
        // 5 children in all; with no answers an empty container is still added.
        when (question.questionType) {
            QuestionnaireQuestionTypeView.CLOSED_SINGLE,
            QuestionnaireQuestionTypeView.SCALAR -> LinearLayoutCompat(view.context).apply {
                id = View.generateViewId()
                LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).let { layoutParams = it }
                orientation = LinearLayoutCompat.VERTICAL

                // Get answer item background
                val answerItemBackgroundAttribute = TypedValue()
                // With resolveRefs true, the attribute resolves to a drawable resource id that
                // each row uses as its touch feedback background. If the theme lacks the
                // attribute, the id stays 0 and setBackgroundResource(0) clears the background.
                view.context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    answerItemBackgroundAttribute,
                    true
                )
                val answerItemBackgroundResource = answerItemBackgroundAttribute.resourceId

                // Get answer item divider background
                val answerDividerBackgroundAttribute = TypedValue()
                // Same lookup, this time for the theme's horizontal divider drawable.
                view.context.theme.resolveAttribute(
                    android.R.attr.dividerHorizontal,
                    answerDividerBackgroundAttribute,
                    true
                )
                val answerDividerBackgroundResource = answerDividerBackgroundAttribute.resourceId

                // Set answers
                question.answers.forEachIndexed { index, answer ->
                    // Add answer view
                    MaterialTextView(view.context).apply {
                        id = View.generateViewId()
                        // Clickable and focusable, so the row takes taps and focus and shows the
                        // selectable background's states.
                        isClickable = true
                        isFocusable = true
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        text = answer.title
                        setBackgroundResource(answerItemBackgroundResource)
                        // Captures this answer, so each row reports its own choice.
                        setOnClickListener { listener?.onAnswerSelected(question, answer) }
                        TextViewCompat.setTextAppearance(
                            this,
                            R.style.TextAppearance_MaterialComponents_Body2
                        )

                        // Equal padding on every side widens the tappable area around the text.
                        val padding = resources.getDimensionPixelSize(R.dimen.padding_md)
                        setPadding(padding, padding, padding, padding)
                    }.let { addView(it) }

                    // Check if a divider should be added
                    if (index != question.answers.size - 1) {
                        // Add divider view
                        View(view.context).apply {
                            id = View.generateViewId()
                            // Height comes from divider_height, and the width fills the container.
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                resources.getDimensionPixelSize(R.dimen.divider_height)
                            )
                            setBackgroundResource(answerDividerBackgroundResource)
                        }.let { addView(it) }
                    }
                }
            }.let { answersLayout.addView(it) }
            else -> {
                // Other question types get no answers layout
            }
        }
    }

    interface Listener {
        fun onAnswerSelected(
            question: QuestionnaireQuestionView,
            answer: QuestionnaireAnswerView
        )
    }

    companion object {
        private const val EXTRA_QUESTION = "com.elretra.plus.EXTRA_QUESTION"

        @JvmStatic
        fun newInstance(question: QuestionnaireQuestionView) = QuestionFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_QUESTION, question)
            }
        }
    }
}
