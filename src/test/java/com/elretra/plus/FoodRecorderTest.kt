/*
 * Drives the food recorder's screens end to end under Robolectric, with the rule's API server
 * supplying the data: the day strip, water, food search, editing entries and the patient-info gate
 * (J12 to J16). Each step follows the app's own path. A click starts an intent, the test launches
 * that intent itself and acts on the new screen. Then deliver hands the child's result back to the
 * screen that started it, because Robolectric does not pass results between activities by itself.
 * The main looper is idled after each step so posted work, dialogs and delayed searches finish
 * before anything is asserted.
 */
package com.elretra.plus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.ui.task.foodrecorder.Day
import com.elretra.plus.ui.task.foodrecorder.DayAdapter
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderActivity
import com.elretra.plus.ui.task.foodrecorder.foods.add.AddFoodActivity
import com.elretra.plus.ui.task.foodrecorder.foods.edit.EditFoodEntryActivity
import com.elretra.plus.ui.task.foodrecorder.foods.search.FoodViewAdapter
import com.elretra.plus.ui.task.foodrecorder.foods.search.FoodsHelpDialogFragment
import com.elretra.plus.ui.task.foodrecorder.foods.search.SearchFoodsActivity
import com.elretra.plus.ui.task.foodrecorder.patient.PatientInfoActivity
import com.elretra.plus.ui.task.foodrecorder.water.WaterActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FoodRecorderTest {

    /**
     * The rule provides the API server that every screen here calls; the tasks, foods, portions
     * and error replies the tests expect come from its responses.
     */
    @get:Rule
    val api = ApiServerRule()
    private val server get() = api.server
    /**
     * Idling this shadow runs the UI work posted to the main thread, and idleFor advances its
     * clock so that delayed tasks, such as the search delay or a timed finish, fire.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    // ---------------------------------------------------------------- helpers

    /** Logs in, opens Main, presses Start on the food recorder (task 106) in Home and opens the screen it starts. */
    private fun openRecorderFromHome(): FoodRecorderActivity = launch<FoodRecorderActivity>(startFromHome(106)).get()

    /**
     * The cast throws if the newest dialog is not an AlertDialog, so callers rely on the step just
     * before having shown the dialog they want.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * After the button click, the looper is idled so that whatever the click posts, such as a
     * started screen, a save or a finish, has run before the caller checks.
     */
    private fun click(dialog: AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        looper.idle()
    }

    /**
     * Collects the text of every TextView under the view, which lets a dialog's message be found
     * without knowing its view id.
     */
    private fun texts(view: View) = view.allViews.filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /** The recorder a screen handed back with RESULT_OK. */
    private fun returnedRecorder(screen: Activity): TaskDetailsView.FoodRecorder {
        // Fails the test unless the screen set RESULT_OK, then reads the recorder extra; the !!
        // throws if that extra is missing.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        return shadowOf(screen).resultIntent.getParcelableExtra("com.elretra.plus.EXTRA_FOOD_RECORDER")!!
    }

    /** Hands [screen]'s result to [parent], which started it with [intent]. */
    private fun deliver(parent: Activity, intent: Intent, screen: Activity) {
        // Replays the parent's onActivityResult with the child's code and intent, then idles so
        // the parent has redrawn from the new recorder before assertions.
        shadowOf(parent).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        looper.idle()
    }

    /** Fills in the patient info screen and confirms its save dialog. */
    private fun enterPatientInfo(patientInfo: PatientInfoActivity, height: String, weight: String) {
        // Values go in as typed strings, so an empty string exercises the missing-value case and
        // "49" the out-of-range one.
        patientInfo.findViewById<TextInputEditText>(R.id.tiet_height).setText(height)
        patientInfo.findViewById<TextInputEditText>(R.id.tiet_weight).setText(weight)
        patientInfo.findViewById<MaterialButton>(R.id.mb_save).performClick()
        // Save first shows a confirmation dialog, and the store happens once its positive button
        // is pressed.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE)
    }

    /** The recorder opened from Home after its patient-info dialog sent the user through J16 (the server's recorder asks for it). */
    private fun openRecorder(): FoodRecorderActivity {
        val recorder = openRecorderFromHome()
        // Opening from Home shows the patient-info request first; accepting it starts
        // PatientInfoActivity, whose intent is the last one started.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE)
        val intent = startedIntents().last()
        val patientInfo = launch<PatientInfoActivity>(intent).get()
        enterPatientInfo(patientInfo, "175", "70.5")
        // Saving goes through the server, so the test waits for the screen to finish before
        // reading its result.
        idleUntil { patientInfo.isFinishing }
        // The recorder stops asking for patient info once it receives the updated recorder in this
        // result.
        deliver(recorder, intent, patientInfo)
        return recorder
    }

    /** The view of the recorder's item (0 days, 1 water, 2 foods). */
    private fun item(recorder: FoodRecorderActivity, position: Int): View {
        val rv = recorder.findViewById<RecyclerView>(R.id.rv_food_recorder_items)
        // Holders are bound lazily after layout, so this polls until the holder at the position
        // exists before using its view.
        idleUntil { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Today's water as shown, in liters with two decimals; for example, 700 ml shows as 0.70 l.
     */
    private fun waterText(recorder: FoodRecorderActivity) = item(recorder, 1).findViewById<TextView>(R.id.mtv_water_in_liters).text

    /** The food entry rows the recorder shows for today (none: only the empty row). */
    private fun entryRows(recorder: FoodRecorderActivity): List<View> {
        val rv = item(recorder, 2).findViewById<RecyclerView>(R.id.rv_food_entries)
        // Idle so the nested list has laid out its rows before childCount is read.
        looper.idle()
        // Keeps only the children that hold a food name view, which drops the placeholder row
        // shown when today has no food, so no entries gives an empty list.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View?>(R.id.mtv_food_name) != null }
    }

    /** Presses + on the recorder's item [position] and opens the screen it starts. */
    private inline fun <reified T : Activity> plus(recorder: FoodRecorderActivity, position: Int): Pair<Intent, T> {
        item(recorder, position).findViewById<MaterialButton>(R.id.mb_add).performClick()
        val intent = startedIntents().last()
        // The reified T lets the test compare the started intent's target class with the expected
        // screen, failing early if + opened a different screen.
        assertEquals(T::class.java.name, intent.component!!.className)
        return intent to launch<T>(intent).get()
    }

    private fun typeSearch(search: SearchFoodsActivity, text: String, submit: Boolean = false) {
        // Idle first so the search view exists and its listeners are attached before the query
        // changes.
        looper.idle()
        search.window.decorView.allViews.filterIsInstance<SearchView>().first().setQuery(text, submit)
        // The search runs 750 ms after the last change, on the main looper's clock.
        looper.idleFor(Duration.ofMillis(SearchFoodsActivity.SEARCH_DELAY_IN_MS))
    }

    /**
     * Looks for Material's snackbar text view in the window and returns null while no snackbar is
     * shown, so tests can poll until one appears.
     */
    private fun snackbarText(screen: Activity): String? =
        screen.window.decorView.allViews.filterIsInstance<TextView>()
            .firstOrNull { it.id == com.google.android.material.R.id.snackbar_text }?.text?.toString()

    /** Searches [query] in J14, picks [food], picks [portion] and the time [time], saves, and hands the recorder back. */
    private fun addFood(recorder: FoodRecorderActivity, query: String, food: String, portion: String, time: LocalTime): TaskDetailsView.FoodRecorder {
        // Item 2 is the foods card, and its + opens the search screen.
        val (searchIntent, search) = plus<SearchFoodsActivity>(recorder, 2)
        typeSearch(search, query)
        val foods = search.findViewById<RecyclerView>(R.id.rv_foods)
        // Results arrive from the server, so the test waits until the adapter has items and rows
        // have been laid out before it matches food names.
        idleUntil { (foods.adapter as FoodViewAdapter).items != null && foods.childCount > 0 }
        (0 until foods.childCount).map(foods::getChildAt).first { it.findViewById<TextView?>(R.id.mtv_food)?.text == food }.performClick()

        // Clicking a food starts AddFoodActivity, and that intent is launched by hand like every
        // child screen here.
        val addIntent = startedIntents().last()
        val add = launch<AddFoodActivity>(addIntent).get()
        // Portions are matched by prefix because a button label can carry more than the name, e.g.
        // "Medium (150 g)" is picked by "Medium".
        add.findViewById<MaterialButtonToggleGroup>(R.id.mbtg_portion).allViews.filterIsInstance<MaterialButton>()
            .first { it.text.startsWith(portion) }.performClick()

        add.findViewById<MaterialButton>(R.id.mb_time).performClick()
        // The time picker is a fragment on the add screen, and single() requires exactly one.
        val picker = add.supportFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().single()
        val fields = picker.requireView().allViews.filterIsInstance<EditText>().toList()
        // The picker's first two text fields are taken as hour, then minute; with the 24-hour
        // setting the calling tests apply, 7:45 goes in as 7 and 45.
        fields[0].setText(time.hour.toString())
        fields[1].setText(time.minute.toString())
        // Pressing the picker's OK button applies the typed time to the add screen.
        picker.requireView().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        looper.idle()

        add.findViewById<MaterialButton>(R.id.mb_save).performClick()
        // The result is set once the server has accepted the entry, while the success dialog is
        // still up.
        idleUntil { shadowOf(add).resultCode == Activity.RESULT_OK }
        assertTrue(texts(latestDialog().window!!.decorView).contains("Food successfully saved."))
        // Advancing the clock 1500 ms lets the success dialog's delayed close run, after which the
        // add screen has finished itself.
        looper.idleFor(Duration.ofMillis(1500))
        assertTrue(add.isFinishing)
        // The add result goes to the search screen, because that screen started it, not the
        // recorder.
        deliver(search, addIntent, add)

        // Back on search finishes it with the updated recorder as its result, which then goes to
        // the recorder.
        search.onBackPressed()
        looper.idle()
        assertTrue(search.isFinishing)
        deliver(recorder, searchIntent, search)
        return returnedRecorder(search)
    }

    // ---------------------------------------------------------------- J12

    @Test
    fun `J12 the recorder from Home shows the days, today's water and foods, and first asks for patient info`() {
        // Opened without J16 having been done, so the patient-info request is still showing when
        // the test reaches it.
        val recorder = openRecorderFromHome()
        val today = LocalDate.now()

        // Each Day's date is turned into an offset from today so the list can be compared with
        // task 106's span.
        val days = item(recorder, 0).findViewById<RecyclerView>(R.id.rv_days)
        // Task 106 runs from D-2 to D+4; D-2 has a food entry, D-1 has none.
        assertEquals(
            listOf(-2L to Day.State.COMPLETED, -1L to Day.State.NOT_COMPLETED, 0L to Day.State.TODAY) +
                (1L..4L).map { it to Day.State.TO_DO },
            (days.adapter as DayAdapter).items!!.map { ChronoUnit.DAYS.between(today, it.date) to it.state }
        )
        looper.idle()
        // The label uses the short weekday name in the default locale, so the expected text is
        // computed rather than written out.
        assertEquals(today.minusDays(2).dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()),
            days.getChildAt(0).findViewById<TextView>(R.id.mtv_day).text)
        // With nothing recorded today, water shows 0.00 l and the foods card has no entry rows.
        assertEquals("0.00 l", waterText(recorder))
        assertTrue(entryRows(recorder).isEmpty())

        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains("Please enter your height and weight before recording food."))
        // Declining the request closes the recorder, so no food can be recorded without patient
        // info.
        click(dialog, AlertDialog.BUTTON_NEGATIVE)
        assertTrue(recorder.isFinishing)
    }

    // ---------------------------------------------------------------- J13

    @Test
    fun `J13 water added and removed is saved and replaces the day's water`() {
        val recorder = openRecorder()
        val (intent, water) = plus<WaterActivity>(recorder, 1)
        val total = water.findViewById<TextView>(R.id.mtv_water_in_liters)

        // These presses give 1000 + 200 − 500 = 700 ml, which makes a glass 200 ml, shown as 0.70
        // l.
        water.findViewById<MaterialButton>(R.id.mb_add_liter).performClick()
        water.findViewById<MaterialButton>(R.id.mb_add_glass).performClick()
        water.findViewById<MaterialButton>(R.id.mb_remove_half_liter).performClick()
        assertEquals("0.70 l", total.text)
        // Changing the total starts an animation on the shown figure.
        assertNotNull(total.animation)

        water.findViewById<MaterialButton>(R.id.mb_save).performClick()
        idleUntil { water.isFinishing }
        // The returned recorder's last day carries the new total in ml, and it replaces the
        // earlier value rather than adding to it.
        assertEquals(700, returnedRecorder(water).days.last().waterInMl)
        deliver(recorder, intent, water)
        // Once delivered, the recorder's water card shows the same total.
        assertEquals("0.70 l", waterText(recorder))
    }

    @Test
    fun `J13 water buttons never remove more than the total, and a typed amount is at least 1 ml`() {
        val recorder = openRecorder()
        val (_, water) = plus<WaterActivity>(recorder, 1)
        fun button(id: Int) = water.findViewById<MaterialButton>(id)
        val typed = water.findViewById<TextInputEditText>(R.id.tiet_water_in_ml)

        // At 0 ml every remove button and both custom buttons start disabled; the custom ones stay
        // off until an amount is typed.
        assertEquals(listOf(false, false, false, false, false),
            listOf(R.id.mb_remove_glass, R.id.mb_remove_half_liter, R.id.mb_remove_liter, R.id.mb_remove_custom, R.id.mb_add_custom).map { button(it).isEnabled })
        button(R.id.mb_add_glass).performClick()
        // After one glass (200 ml), removing a glass fits, but removing half a liter or a liter
        // would go below zero, so those stay disabled.
        assertEquals(listOf(true, false, false),
            listOf(R.id.mb_remove_glass, R.id.mb_remove_half_liter, R.id.mb_remove_liter).map { button(it).isEnabled })

        typed.setText("0")
        // A typed 0 is cleared from the field, so the smallest amount it keeps is 1 ml.
        assertEquals("", typed.text.toString())
        typed.setText("300")
        // With 300 typed and 200 ml in the total, adding is allowed, but removing 300 would go
        // negative.
        assertTrue(button(R.id.mb_add_custom).isEnabled)
        assertFalse(button(R.id.mb_remove_custom).isEnabled)
        button(R.id.mb_add_custom).performClick()
        // 200 + 300 = 500 ml shows as 0.50 l, and then both removing 300 and removing half a liter
        // fit.
        assertEquals("0.50 l", water.findViewById<TextView>(R.id.mtv_water_in_liters).text)
        assertTrue(button(R.id.mb_remove_custom).isEnabled)
        assertTrue(button(R.id.mb_remove_half_liter).isEnabled)
    }

    // ---------------------------------------------------------------- J14

    @Test
    fun `J14 a food searched and added with its portion and time is appended to today`() {
        val recorder = openRecorder()
        // Sets the system 24-hour clock before the add screen opens its time picker, so the hour
        // typed in is read as 0 to 23.
        Settings.System.putString(recorder.contentResolver, Settings.System.TIME_12_24, "24")

        // "app" is a partial query; Large is expected to map to portion id 1-l.
        val returned = addFood(recorder, "app", "Apple", "Large", LocalTime.of(7, 45))
        val entry = returned.days.last().foods.single()
        assertEquals("Apple", entry.name)
        assertEquals("1-l", entry.foodPortion.id)
        // The picked time is put on today's date.
        assertEquals(LocalDate.now().atTime(7, 45), entry.date)

        // The foods card now holds exactly this entry, with its name and portion name.
        val row = entryRows(recorder).single()
        assertEquals("Apple", row.findViewById<TextView>(R.id.mtv_food_name).text)
        assertEquals("Large", row.findViewById<TextView>(R.id.mtv_portion).text)
    }

    @Test
    fun `J14 the search needs 2 characters, the server's 400 says too short, and no result offers help`() {
        val recorder = openRecorder()
        val (_, search) = plus<SearchFoodsActivity>(recorder, 2)
        val adapter = search.findViewById<RecyclerView>(R.id.rv_foods).adapter as FoodViewAdapter

        // "ap" cut to "a" within the delay: the pending "ap" search never runs.
        search.window.decorView.allViews.filterIsInstance<SearchView>().first().setQuery("ap", false)
        typeSearch(search, "a")
        // The test sleeps on the real clock as well as idling, to show that no pending search
        // fires later; a single unsubmitted character starts no search and shows no error.
        Thread.sleep(1000)
        looper.idle()
        // A null items list means no search result was ever loaded.
        assertNull(adapter.items)
        assertNull(snackbarText(search))

        // A submitted one-character query is still sent, and the server's refusal comes back as
        // the too-short message.
        typeSearch(search, "a", submit = true)
        idleUntil { snackbarText(search) != null }
        assertEquals("Type at least 2 characters.", snackbarText(search))

        typeSearch(search, "zz")
        // "zz" matches nothing; the list then shows one row instead of results, and clicking that
        // row opens the help dialog.
        idleUntil { adapter.items?.isEmpty() == true }
        val foods = search.findViewById<RecyclerView>(R.id.rv_foods)
        idleUntil { foods.childCount == 1 }
        foods.getChildAt(0).performClick()
        looper.idle()
        assertTrue(search.supportFragmentManager.fragments.any { it is FoodsHelpDialogFragment })
    }

    // ---------------------------------------------------------------- J15

    @Test
    fun `J15 an entry's portion is changed, then the entry is deleted`() {
        val recorder = openRecorder()
        Settings.System.putString(recorder.contentResolver, Settings.System.TIME_12_24, "24")
        // This Medium entry at 12:30 is the one edited and then deleted below.
        addFood(recorder, "apple", "Apple", "Medium", LocalTime.of(12, 30))

        // Presses the edit icon on the single entry and waits until the screen has loaded it and
        // shown its form; it returns the controller so the screen can be recreated.
        fun openEdit(): Pair<Intent, ActivityController<EditFoodEntryActivity>> {
            entryRows(recorder).single().findViewById<View>(R.id.aciv_edit).performClick()
            val intent = startedIntents().last()
            val edit = launch<EditFoodEntryActivity>(intent)
            idleUntil { edit.get().findViewById<View>(R.id.cl_food_entry).visibility == View.VISIBLE }
            return intent to edit
        }

        val (editIntent, editScreen) = openEdit()
        // Counts the portion buttons; if a recreate added the buttons again on top of the old
        // ones, this count would grow.
        fun portionButtons() = editScreen.get().findViewById<MaterialButtonToggleGroup>(R.id.mbtg_portion).childCount
        val shown = portionButtons()
        // Recreated (a rotation), the screen shows each portion once, after its portions came again.
        editScreen.recreate()
        // Portions load again after recreate, so the wait lets them arrive before the count is
        // compared.
        Thread.sleep(1000)
        looper.idle()
        assertEquals(shown, portionButtons())

        // recreate makes a new activity instance, so get() must be read again after it.
        val edit = editScreen.get()
        val portions = edit.findViewById<MaterialButtonToggleGroup>(R.id.mbtg_portion)
        val checked = portions.allViews.filterIsInstance<MaterialButton>().single { it.isChecked }
        // The stored portion comes up checked, with its weight in the label.
        assertEquals("Medium (150 g)", checked.text)
        portions.allViews.filterIsInstance<MaterialButton>().first { it.text == "Small" }.performClick()
        edit.findViewById<MaterialButton>(R.id.mb_save).performClick()
        idleUntil { edit.isFinishing }
        val changed = returnedRecorder(edit).days.last().foods.single()
        // The portion change keeps the entry's time; 1-s is Small's id.
        assertEquals("1-s", changed.foodPortion.id)
        assertEquals(LocalDate.now().atTime(12, 30), changed.date)
        deliver(recorder, editIntent, edit)
        assertEquals("Small", entryRows(recorder).single().findViewById<TextView>(R.id.mtv_portion).text)

        val (deleteIntent, deleteScreen) = openEdit()
        val delete = deleteScreen.get()
        // Delete asks for confirmation; the positive button removes the entry, and the screen
        // returns the recorder without it.
        delete.findViewById<MaterialButton>(R.id.mb_delete).performClick()
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE)
        idleUntil { delete.isFinishing }
        assertTrue(returnedRecorder(delete).days.last().foods.isEmpty())
        deliver(recorder, deleteIntent, delete)
        assertTrue(entryRows(recorder).isEmpty())
    }

    // ---------------------------------------------------------------- J16

    @Test
    fun `J16 height and weight are stored and the recorder no longer asks`() {
        val recorder = openRecorderFromHome()
        val asking = latestDialog()
        click(asking, AlertDialog.BUTTON_POSITIVE)
        val intent = startedIntents().last()
        // The patient-info screen gets the id of the task it belongs to.
        assertEquals(106, intent.getIntExtra("com.elretra.plus.EXTRA_TASK_ID", -1))
        val patientInfo = launch<PatientInfoActivity>(intent).get()

        enterPatientInfo(patientInfo, "175", "70.5")
        idleUntil { patientInfo.isFinishing }
        // The recorder handed back no longer requires patient info.
        assertFalse(returnedRecorder(patientInfo).patientInfoRequired)
        // Captured before delivery: if the recorder asked again after the result, a new dialog
        // would replace this one as the latest.
        val lastDialog = latestDialog()
        deliver(recorder, intent, patientInfo)
        assertFalse(recorder.isFinishing)
        assertFalse(asking.isShowing)
        assertTrue(latestDialog() === lastDialog)
    }

    @Test
    fun `J16 height and weight out of range or missing are refused on their fields`() {
        val recorder = openRecorderFromHome()
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE)
        val patientInfo = launch<PatientInfoActivity>(startedIntents().last()).get()
        fun error(id: Int) = patientInfo.findViewById<TextInputLayout>(id).error?.toString()

        // Both fields empty gives a missing-value error on each.
        enterPatientInfo(patientInfo, "", "")
        assertEquals("Please enter your height.", error(R.id.til_height))
        assertEquals("Please enter your weight.", error(R.id.til_weight))

        // Both values fall outside the accepted ranges; the exact limits are not checked here.
        enterPatientInfo(patientInfo, "49", "300.5")
        assertEquals("Invalid height.", error(R.id.til_height))
        assertEquals("Invalid weight.", error(R.id.til_weight))
        looper.idle()
        // Refused input leaves the screen open.
        assertFalse(patientInfo.isFinishing)
    }
}
