/*
 * Drives the interview task screen and the questionnaire screens it starts, under Robolectric and
 * against the test API server, from opening a task to confirming the result dialog. row waits
 * until the list has bound a row. openQuestionnaire presses Start on that row and launches the
 * questionnaire from the last started intent. complete then taps the answers and passes the
 * questionnaire's result code and intent back to the interview through its shadow, so the
 * interview reacts as it would to a real result. save presses Save and waits for the answering
 * dialog, and ok confirms it. What the screens show comes from the server data for task ids 102
 * and 103.
 */
package com.elretra.plus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.ui.task.CompletableTaskActivity
import com.elretra.plus.ui.task.interview.InterviewActivity
import com.elretra.plus.ui.task.interview.QuestionAnswer
import com.elretra.plus.ui.task.interview.questionnaire.QuestionnaireActivity
import com.elretra.plus.ui.view.MUSResultView
import com.elretra.plus.ui.view.NQResultView
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InterviewTest {

    /**
     * JUnit reads rules only through public members, so the rule is annotated on its getter. Each
     * test runs against the server this rule holds.
     */
    @get:Rule
    val api = ApiServerRule()
    /**
     * This getter goes through the rule on every access. A test can use it to change the server's
     * data, or stop the server, before a screen reads it.
     */
    private val server get() = api.server

    private fun row(interview: InterviewActivity, index: Int): View {
        val rv = interview.findViewById<RecyclerView>(R.id.rv_questionnaire)
        // The list binds its rows after layout, so the holder can be null at first. The wait ends
        // only once the holder exists, and that is what makes the !! below hold.
        idleUntil { rv.findViewHolderForAdapterPosition(index) != null }
        return rv.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** Presses Start on questionnaire row [index] and opens the questionnaire screen it starts. */
    private fun openQuestionnaire(interview: InterviewActivity, index: Int): Pair<Intent, QuestionnaireActivity> {
        // With Robolectric the Start click only records the intent. The last recorded intent is
        // the questionnaire's, so the test launches it itself.
        row(interview, index).findViewById<MaterialButton>(R.id.mb_start).performClick()
        val intent = startedIntents().last()
        // The intent is returned along with the activity because receiveResult matches the result
        // to the request by the intent that started it.
        return intent to launch<QuestionnaireActivity>(intent).get()
    }

    /** Taps the answer titled [title] of the question on screen. */
    private fun answer(questionnaire: Activity, title: String) {
        // The answers are the children of the single view group inside fl_answers. first throws
        // when no TextView child has exactly this text, so a wrong title fails the test at once.
        val answers = questionnaire.findViewById<FrameLayout>(R.id.fl_answers).getChildAt(0) as ViewGroup
        answers.children.first { (it as? TextView)?.text == title }.performClick()
    }

    private fun question(questionnaire: Activity) = questionnaire.findViewById<TextView>(R.id.mtv_question).text.toString()

    /** Answers questionnaire row [index] with [titles] and hands its result back to the interview. */
    private fun complete(interview: InterviewActivity, index: Int, vararg titles: String) {
        val (intent, questionnaire) = openQuestionnaire(interview, index)
        titles.forEach { answer(questionnaire, it) }
        // Answering the last question must finish the questionnaire. If too few titles are given,
        // the test fails here instead of going on.
        assertTrue(questionnaire.isFinishing)
        // Robolectric does not pass results between activities by itself. The questionnaire's
        // result code and intent are therefore handed to the interview's shadow, keyed by the
        // intent that started it.
        shadowOf(interview).receiveResult(intent, shadowOf(questionnaire).resultCode, shadowOf(questionnaire).resultIntent)
        // Idling the main looper lets the interview handle the result and update its rows and Save
        // button before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Presses Save and waits for the dialog that answers it (not the loading one). */
    private fun save(interview: InterviewActivity): AlertDialog {
        interview.findViewById<MaterialButton>(R.id.mb_save).performClick()
        // The click first shows a loading dialog. The wait ends only when the latest dialog is an
        // AlertDialog whose positive button is shown, so the loading dialog is passed over.
        idleUntil {
            val dialog = ShadowDialog.getLatestDialog() as? AlertDialog
            dialog?.isShowing == true && dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isShown == true
        }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun ok(dialog: AlertDialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling after the click lets the button's handler set the result or finish the activity
        // before the test checks them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(dialog: AlertDialog) =
        dialog.window!!.decorView.allViews.filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /**
     * Divides the indicator's top margin in pixels by the display density to give dp, so the value
     * matches the dp figures used in the tests.
     */
    private fun topMarginDp(view: View, indicator: Int = R.id.aciv_result_indicator) =
        (view.findViewById<View>(indicator).layoutParams as ViewGroup.MarginLayoutParams).topMargin /
            view.resources.displayMetrics.density

    @Test
    fun `MUS interview from Home is answered, saved and shows the server's score and count`() {
        val interview = launch<InterviewActivity>(startFromHome(102)).get()
        assertEquals("Medically unexplained symptoms", interview.supportActionBar!!.title)
        assertEquals("Symptoms in the last week *", row(interview, 0).findViewById<TextView>(R.id.mtv_title).text)

        // Headache yes (1), its strength 3 (3), stomach ache often (2), tired quite (2): 8 over 4 answers.
        complete(interview, 0, "Yes", "3", "Often", "Quite")
        // The done mark shows only after the interview has received the result that complete
        // delivered.
        assertEquals(View.VISIBLE, row(interview, 0).findViewById<View>(R.id.aciv_done).visibility)

        val dialog = save(interview)
        // The dialog's content comes from the server's reply to the save request, and it holds
        // exactly one MUS result view.
        val mus = dialog.window!!.decorView.allViews.filterIsInstance<MUSResultView>().single()
        assertEquals("MUS count: 4", mus.findViewById<TextView>(R.id.mtv_mus_count).text)
        // A score of 8 is expected at 200 − 8 × 2 = 184 dp. The 1 dp tolerance allows for rounding
        // in the pixel-to-dp conversion.
        assertEquals(200f - 8 * 2, topMarginDp(mus), 1f)

        ok(dialog)
        assertTrue(interview.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(interview).resultCode)
        // After confirming, the interview finishes with RESULT_OK and returns the task id in
        // EXTRA_TASK_ID. The −1 default would show up if the extra were missing.
        assertEquals(102, shadowOf(interview).resultIntent.getIntExtra("com.elretra.plus.EXTRA_TASK_ID", -1))
    }

    @Test
    fun `NQ interview from Home shows the server's total score`() {
        val interview = launch<InterviewActivity>(startFromHome(103)).get()
        complete(interview, 0, "Often", "Sometimes", "Very often")

        val dialog = save(interview)
        val nq = dialog.window!!.decorView.allViews.filterIsInstance<NQResultView>().single()
        assertEquals("NQ total score: 9", nq.findViewById<TextView>(R.id.mtv_nq_total_score).text)
        // For an NQ total of 9 the indicator is expected at 210 dp, within 1 dp.
        assertEquals(210f, topMarginDp(nq), 1f)
    }

    @Test
    fun `Save stays disabled until every mandatory questionnaire is done`() {
        val interview = launch<InterviewActivity>(startFromHome(102)).get()
        val save = interview.findViewById<MaterialButton>(R.id.mb_save)
        assertFalse(save.isEnabled)

        // Row 1 is not mandatory, so finishing it alone leaves Save disabled.
        complete(interview, 1, "No")
        assertFalse(save.isEnabled)

        // Answering No skips the strength sub-question, so three answers finish row 0. Save is
        // enabled once this mandatory row is done.
        complete(interview, 0, "No", "Never", "Not at all")
        assertTrue(save.isEnabled)
    }

    @Test
    fun `an answer's sub-questions come next, other answers skip them, and Back asks to confirm`() {
        val interview = launch<InterviewActivity>(startFromHome(102)).get()

        val (_, yes) = openQuestionnaire(interview, 0)
        val progress = yes.findViewById<LinearProgressIndicator>(R.id.lpi_questionnaire)
        answer(yes, "Yes")
        assertEquals("How strong was it?", question(yes))
        assertEquals("0 = very mild, 4 = very strong", yes.findViewById<TextView>(R.id.mtv_nota_bene).text)
        // Progress is still 0 while the sub-question is shown and becomes 33 after it. This fits
        // progress counting only the three main questions: one of three gives 33.
        assertEquals(0, progress.progress)
        answer(yes, "2")
        assertEquals("Did you have stomach ache?", question(yes))
        assertEquals(33, progress.progress)

        // Back in the middle of a questionnaire shows a confirmation dialog and leaves the screen
        // open.
        yes.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(yes.isFinishing)

        // Launching the same row again starts a new questionnaire. Answering No goes straight to
        // the next main question, and the nota bene text is hidden.
        val (_, no) = openQuestionnaire(interview, 0)
        answer(no, "No")
        assertEquals("Did you have stomach ache?", question(no))
        assertEquals(View.GONE, no.findViewById<View>(R.id.mtv_nota_bene).visibility)
    }

    @Test
    fun `a questionnaire screen recreated mid-way goes on where it was`() {
        val interview = launch<InterviewActivity>(startFromHome(102)).get()
        // The questionnaire is launched by hand here so that the scenario is kept and can be
        // recreated.
        row(interview, 0).findViewById<MaterialButton>(R.id.mb_start).performClick()
        val screen = launch<QuestionnaireActivity>(startedIntents().last())
        answer(screen.get(), "No")

        // recreate destroys the activity and builds it again. The same question and a progress of
        // 33 afterwards show that the position carried over.
        screen.recreate()
        val questionnaire = screen.get()
        assertEquals("Did you have stomach ache?", question(questionnaire))
        assertEquals(33, questionnaire.findViewById<LinearProgressIndicator>(R.id.lpi_questionnaire).progress)
        answer(questionnaire, "Never")
        answer(questionnaire, "Not at all")
        assertTrue(questionnaire.isFinishing)
        val answers = shadowOf(questionnaire).resultIntent
            .getParcelableArrayListExtra<QuestionAnswer>(QuestionnaireActivity.EXTRA_QUESTIONS_ANSWERS)!!
        // The result holds one answer per question asked, in order. This includes the answer given
        // before the screen was recreated, and there is no sub-question after No.
        assertEquals(listOf("MUS_01", "MUS_02", "MUS_03"), answers.map { it.question.questionCode })
    }

    @Test
    fun `with no mandatory questionnaire, an optional one done enables Save`() {
        // This edits the details the server stores for task 102 before launch, so that its first
        // questionnaire is no longer mandatory.
        server.details(102).getAsJsonArray("questionnaires")[0].asJsonObject.addProperty("mandatory", false)
        val interview = launch<InterviewActivity>(startFromHome(102)).get()
        complete(interview, 1, "No")
        assertTrue(interview.findViewById<MaterialButton>(R.id.mb_save).isEnabled)
    }

    @Test
    fun `a failed save shows its error and keeps the screen until confirmed`() {
        val interview = launch<InterviewActivity>(startFromHome(102)).get()
        complete(interview, 0, "No", "Never", "Not at all")
        // Stopping the server after the answers are given makes the save request fail.
        server.stop()

        val dialog = save(interview)
        assertTrue(texts(dialog).contains("Something went wrong"))
        // The error dialog keeps the interview open until it is confirmed.
        assertFalse(interview.isFinishing)

        ok(dialog)
        // After OK the interview reports RESULT_FAIL, still carrying the task id.
        assertEquals(CompletableTaskActivity.RESULT_FAIL, shadowOf(interview).resultCode)
        assertEquals(102, shadowOf(interview).resultIntent.getIntExtra("com.elretra.plus.EXTRA_TASK_ID", -1))
    }
}
