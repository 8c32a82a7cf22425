package com.elretra.plus.ui.task.interview.questionnaire

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.elretra.plus.R
import com.elretra.plus.data.view.QuestionnaireAnswerView
import com.elretra.plus.data.view.QuestionnaireQuestionView
import com.elretra.plus.data.view.QuestionnaireView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.LinearProgressIndicator
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList

/**
 * Activity that exposes the UI to interact with a questionnaire.
 * The user is presented with questions one at a time and can react to them by selecting
 * one of the available answers. This selection can, in turn, lead to further questions being
 * presented to the user.
 * Upon completing the questionnaire, the results are made available through result extras.
 */
@AndroidEntryPoint
class QuestionnaireActivity : Hilt_QuestionnaireActivity(R.layout.activity_questionnaire),
    QuestionFragment.Listener {

    companion object{
        const val EXTRA_QUESTIONNAIRE_ID = "com.elretra.plus.EXTRA_QUESTIONNAIRE_ID"
        const val EXTRA_QUESTIONS_ANSWERS = "com.elretra.plus.EXTRA_QUESTIONS_ANSWERS"
        const val EXTRA_QUESTIONNAIRE = "com.elretra.plus.EXTRA_QUESTIONNAIRE"
    }

    private val questionnaireToolbar: MaterialToolbar by lazy {
        findViewById(R.id.toolbar_questionnaire)
    }
    private val questionnaireLpi: LinearProgressIndicator by lazy {
        findViewById(R.id.lpi_questionnaire)
    }

    private lateinit var questionnaire: QuestionnaireView
    private val questionnaireViewModel: QuestionnaireViewModel by viewModels()

    /**
     * Reports true as soon as at least one answer has been recorded.
     */
    override val testInProgress: Boolean get() = questionnaireViewModel.testInProgress

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the extras and the questionnaire are required, so launching without
        // EXTRA_QUESTIONNAIRE throws here.
        questionnaire = intent.extras!!.getParcelable(EXTRA_QUESTIONNAIRE)!!
        setUpLayout()
        setUpViewModel()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves exactly like the back button.
        super.onBackPressed()
        return true
    }

    override fun onAnswerSelected(
        question: QuestionnaireQuestionView,
        answer: QuestionnaireAnswerView
    ) {
        questionnaireViewModel.onAnswerSelected(question, answer)
    }

    private fun setUpLayout() {
        setSupportActionBar(questionnaireToolbar)
        supportActionBar?.let {
            it.title = questionnaire.title
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }

    private fun setUpViewModel() {
        questionnaireViewModel.didCompleteQuestionnaire.observe(this) { didComplete ->
            // Will be triggered if the user filled out the entire questionnaire.
            if (didComplete) {
                val extras = Bundle()
                extras.putInt(EXTRA_QUESTIONNAIRE_ID, questionnaire.id)
                extras.putParcelableArrayList(
                    EXTRA_QUESTIONS_ANSWERS,
                    ArrayList(questionnaireViewModel.questionsAnswers)
                )
                setResult(RESULT_OK, Intent().putExtras(extras))
                finish()
            }
        }

        questionnaireViewModel.progress.observe(this) { progress ->
            questionnaireLpi.setProgressCompat(progress, true)
        }

        questionnaireViewModel.question.observe(this) { question ->
            question?.let {
                val fragment = QuestionFragment.newInstance(question)
                fragment.listener = this
                // A new fragment replaces the previous one for each question, and commitNow shows
                // it before the observer returns.
                supportFragmentManager.beginTransaction().replace(R.id.fl_question, fragment)
                    .commitNow()
            }
        }

        // This is called after all observers are registered and loads the first top-level
        // question, unless the questionnaire is already under way.
        questionnaireViewModel.onQuestionnaire(questionnaire)
    }
}
