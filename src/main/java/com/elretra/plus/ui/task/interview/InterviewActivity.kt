/*
 * Shows an interview's questionnaires in a list, opens a questionnaire screen for the one the user
 * starts, and passes the returned answers to InterviewViewModel. onCreate reads the interview from
 * the intent, builds the toolbar, list and save button, then gives the view model the task id and
 * interview and observes its LiveData. Those observers enable saving once mandatory questionnaires
 * are complete, show a loading dialog while saving, and send save outcomes or MUS/NQ score views
 * to onSaveSuccess, onLogout or onSaveError.
 */
package com.elretra.plus.ui.task.interview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.R
import com.elretra.plus.data.view.QuestionnaireView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.internal.MarginItemDecoration
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.task.TaskActivity
import com.elretra.plus.ui.task.interview.questionnaire.QuestionnaireActivity
import com.elretra.plus.ui.view.MUSResultView
import com.elretra.plus.ui.view.NQResultView
import com.elretra.plus.utils.createLoadingDialog
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class InterviewActivity : Hilt_InterviewActivity(R.layout.activity_interview),
    QuestionnaireViewAdapter.Listener {
    override val testInProgress: Boolean
        get() = interviewViewModel.testInProgress

    /**
     * Set in onCreate before setUpLayout and setUpViewModel read it, so touching it earlier
     * throws.
     */
    private lateinit var interview: TaskDetailsView.Interview

    private val interviewToolbar by lazy { findViewById<MaterialToolbar>(R.id.toolbar_interview) }
    private val questionnaireRv by lazy { findViewById<RecyclerView>(R.id.rv_questionnaire) }
    private val saveMb by lazy { findViewById<MaterialButton>(R.id.mb_save) }

    private val interviewViewModel: InterviewViewModel by viewModels()
    private var loadingDialog: AlertDialog? = null

    @Inject
    lateinit var questionnaireViewAdapter: QuestionnaireViewAdapter

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. Any result other than RESULT_OK, such as the user
     * backing out, is ignored.
     */
    private val startQuestionnaireForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing id extra falls back to 0. The !! calls here and below crash if an OK
                // result arrives without data or without the answers list.
                val questionnaireId =
                    result.data!!.getIntExtra(QuestionnaireActivity.EXTRA_QUESTIONNAIRE_ID, 0)
                val questionsAnswers =
                    result.data!!.getParcelableArrayListExtra<QuestionAnswer>(
                        QuestionnaireActivity.EXTRA_QUESTIONS_ANSWERS
                    )!!
                interviewViewModel.onCompletedQuestionnaire(questionnaireId, questionsAnswers)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, which inflates the layout passed to the constructor.
        setTheme(R.style.Theme_ElreTraPlus)
        super.onCreate(savedInstanceState)
        // Callers must put a TaskDetailsView.Interview parcelable under EXTRA_INTERVIEW. Otherwise
        // the !! operators throw.
        interview = intent.extras!!.getParcelable(EXTRA_INTERVIEW)!!

        setUpLayout()
        setUpViewModel()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar's up arrow behave exactly like the back button.
        super.onBackPressed()
        return true
    }

    override fun onStartClick(questionnaire: QuestionnaireView) {
        // Carries both the task id and the chosen questionnaire so QuestionnaireActivity can
        // return them through startQuestionnaireForResult.
        val bundle =
            bundleOf(
                TaskActivity.EXTRA_TASK_ID to btpTaskId,
                QuestionnaireActivity.EXTRA_QUESTIONNAIRE to questionnaire
            )
        val intent = Intent(this, QuestionnaireActivity::class.java).apply {
            putExtras(bundle)
        }
        startQuestionnaireForResult.launch(intent)
    }

    private fun setUpLayout() {
        setSupportActionBar(interviewToolbar)
        supportActionBar?.apply {
            title = interview.title
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Makes this activity receive onStartClick when a list item's start action is tapped.
        questionnaireViewAdapter.listener = this

        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.margin_lg)
        val verticalMargin = resources.getDimensionPixelSize(R.dimen.margin_xs)
        // Left and right use the same margin, as do top and bottom.
        val questionnaireRvItemDecoration = MarginItemDecoration(
            horizontalMargin,
            verticalMargin,
            horizontalMargin,
            verticalMargin
        )
        questionnaireRv.apply {
            adapter = questionnaireViewAdapter
            layoutManager = LinearLayoutManager(this@InterviewActivity)
            addItemDecoration(questionnaireRvItemDecoration)
            // Item changes are assumed not to change the RecyclerView's own size.
            setHasFixedSize(true)
        }

        saveMb.setOnClickListener {
            interviewViewModel.save()
        }

        // Created here so the isSavingInterview observer can show and dismiss it.
        loadingDialog = createLoadingDialog(this)
    }

    private fun setUpViewModel() {
        // Feeds the view model its inputs before any of its LiveData is observed.
        interviewViewModel.onTaskIdAndInterview(btpTaskId, interview)

        interviewViewModel.didCompleteMandatoryQuestionnaires.observe(this) { areCompleted ->
            saveMb.isEnabled = areCompleted
        }

        interviewViewModel.questionnaires.observe(this) { questionnaires ->
            questionnaireViewAdapter.items = questionnaires
        }

        interviewViewModel.isSavingInterview.observe(this) { isSaving ->
            if (isFinishing || isDestroyed) return@observe
            if (isSaving) loadingDialog?.show() else loadingDialog?.dismiss()
        }

        // Success and ErrorUnauthorized get their own handlers. Any other non-null event is
        // treated as a save error, and null is ignored.
        interviewViewModel.event.observe(this) { event ->
            if (event == Event.Success) onSaveSuccess(btpTaskId)
            else if (event == Event.ErrorUnauthorized) onLogout()
            else if (event != null) onSaveError(btpTaskId)
        }

        interviewViewModel.musView.observe(this) { musView ->
            val verticalPadding = resources.getDimensionPixelSize(R.dimen.padding_md_v)
            // Horizontal padding is two dimensions added together. Bottom padding is 0 in both
            // result views.
            val horizontalPadding = resources.getDimensionPixelSize(R.dimen.padding_sm_h) +
                    resources.getDimensionPixelSize(R.dimen.padding_xl_h)

            val musResultView = MUSResultView(this)
            musResultView.setPadding(
                horizontalPadding, verticalPadding, horizontalPadding, 0
            )
            musResultView.setMUSTotalScore(musView.musTotalScore)
            musResultView.setMUSCount(musView.musCount)
            // Reports success with the score view attached, in place of the Event.Success path.
            onSaveSuccess(btpTaskId, musResultView)
        }

        interviewViewModel.nqView.observe(this) { nqView ->
            val verticalPadding = resources.getDimensionPixelSize(R.dimen.padding_md_v)
            val horizontalPadding = resources.getDimensionPixelSize(R.dimen.padding_sm_h) +
                    resources.getDimensionPixelSize(R.dimen.padding_xl_h)

            val nqResultView = NQResultView(this)
            nqResultView.setPadding(
                horizontalPadding, verticalPadding, horizontalPadding, 0
            )
            nqResultView.setNQTotalScore(nqView.nqTotalScore)
            // Same as the MUS branch, but only the total score is shown.
            onSaveSuccess(btpTaskId, nqResultView)
        }
    }

    companion object {
        const val EXTRA_INTERVIEW =
            "com.elretra.plus.EXTRA_INTERVIEW"
    }
}
