/*
 * Checks Main and its Home page under Robolectric against the rule's API server: the bottom bar
 * and toolbar, the subscription line, task rows, filter chips, resending cached tests, starting
 * each task type and reminder alarms. openMain logs in, launches Main with the resulting intent
 * and waits until Home's task adapter has items. Rows are then found by task id through the
 * adapter's order and polled until they are bound, because RecyclerView binds them lazily. Results
 * from task screens are fed back with receiveResult, and the main looper is idled so Home redraws
 * before checks.
 */
package com.elretra.plus

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elretra.plus.data.network.dto.SessionDTO
import com.elretra.plus.data.network.dto.TaskDetailsDTO
import com.elretra.plus.data.network.dto.TestDTO
import com.elretra.plus.data.view.TaskView
import com.elretra.plus.ui.contact.BusinessCardsActivity
import com.elretra.plus.ui.goals.GoalsActivity
import com.elretra.plus.ui.main.MainActivity
import com.elretra.plus.ui.main.home.TaskViewAdapter
import com.elretra.plus.ui.task.ansmonitor.ANSMonitorActivity
import com.elretra.plus.ui.task.biofeedback.BiofeedbackActivity
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderActivity
import com.elretra.plus.ui.task.interview.InterviewActivity
import com.elretra.plus.utils.btpDateTimeFormatter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @get:Rule
    val api = ApiServerRule()
    private val server get() = api.server

    /**
     * Extra key carrying the task id, both in the intents Home starts and in the results it
     * receives back.
     */
    private val taskId = "com.elretra.plus.EXTRA_TASK_ID"
    /**
     * These are localized short formats, so expected dates and times match whatever locale the
     * test runs in.
     */
    private val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
    private val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

    /** Logs in, opens the Main it starts and waits for Home's tasks. */
    private fun openMain(): MainActivity = launch<MainActivity>(logIn()).get().also { main -> idleUntil { tasks(main) != null } }

    /**
     * Returns null until the list and its adapter exist and items are loaded, so it can be polled.
     */
    private fun tasks(main: MainActivity): List<TaskView>? =
        (main.findViewById<RecyclerView?>(R.id.rv_home_tasks)?.adapter as? TaskViewAdapter)?.items

    private fun ids(main: MainActivity) = tasks(main)!!.map { it.taskId }

    /** Task [id]'s row in Home, once laid out and bound. */
    private fun row(main: MainActivity, id: Int): View {
        var row: View? = null
        // Polls until the row at the task's adapter position is bound, and takes non-empty state
        // text as the sign that binding has filled it.
        idleUntil {
            val rv = main.findViewById<RecyclerView>(R.id.rv_home_tasks)
            row = rv.findViewHolderForAdapterPosition(ids(main).indexOf(id))?.itemView
            row?.findViewById<TextView>(R.id.mtv_state)?.text?.isNotEmpty() == true
        }
        return row!!
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun filter(main: MainActivity, title: String) {
        val chips = main.findViewById<ChipGroup>(R.id.cg_home_tasks_filters)
        (0 until chips.childCount).map { chips.getChildAt(it) as Chip }.first { it.text == title }.performClick()
        shadowOf(main.mainLooper).idle()
    }

    /** Presses Start on task [id]'s row and returns the intent Home starts. */
    private fun start(main: MainActivity, id: Int): Intent {
        row(main, id).findViewById<View>(R.id.mb_open).performClick()
        var started: List<Intent> = emptyList()
        // Waits until Home reports a started intent; single() then fails unless exactly one came
        // from the press.
        idleUntil { started = startedIntents(); started.isNotEmpty() }
        return started.single()
    }

    /**
     * A cached ANS Monitor test for task id, stamped with the current time and carrying five heart
     * rates; the refresh test caches two of these.
     */
    private fun ansTest(id: Int) = TestDTO.Req(
        SessionDTO(id, LocalDateTime.now().format(btpDateTimeFormatter), 300.0),
        TaskDetailsDTO.Req.ANSMonitor(intArrayOf(62, 64, 61, 66, 63))
    )

    /**
     * Read again on each access, so it lists every alarm set up to that moment.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    @Test
    fun `Main's bottom bar switches pages, the toolbar opens Business cards and Goals, the update check leaves it running`() {
        val main = openMain()
        val pages = main.findViewById<ViewPager2>(R.id.vp2_main)
        val bar = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        // Swiping between pages is off, so the bar is what moves them.
        assertFalse(pages.isUserInputEnabled)
        // Each bar item selects a page index: dashboard 1, menu 2, home 0.
        bar.selectedItemId = R.id.item_bnv_dashboard
        assertEquals(1, pages.currentItem)
        bar.selectedItemId = R.id.item_bnv_menu
        assertEquals(2, pages.currentItem)
        bar.selectedItemId = R.id.item_bnv_home
        assertEquals(0, pages.currentItem)

        shadowOf(main).clickMenuItem(R.id.item_toolbar_business_cards)
        shadowOf(main).clickMenuItem(R.id.item_toolbar_goals)
        // Both toolbar items start their screens, and Main stays open.
        assertEquals(listOf(BusinessCardsActivity::class.java.name, GoalsActivity::class.java.name), startedIntents().map { it.component!!.className })

        // Idling lets the update check run; Main must still be resumed afterwards.
        shadowOf(main.mainLooper).idle()
        assertEquals(Lifecycle.State.RESUMED, main.lifecycle.currentState)
        assertFalse(main.isFinishing)
    }

    @Test
    fun `Home shows the subscription, then today's tasks with type, date, time range, state, and Start only inside the window`() {
        val main = openMain()
        val today = LocalDate.now()
        // The subscription runs from 30 days ago to 335 days ahead in the server's data, printed
        // in the localized short date format.
        assertEquals(
            "ANS Control subscription active from ${today.minusDays(30).format(date)} to ${today.plusDays(335).format(date)}",
            text(main.findViewById(R.id.ibv_ans_control_subscription), R.id.mtv_info)
        )

        // Task 101 runs all day today, so it shows To do in the to-do color, and Start is enabled.
        val biofeedback = row(main, 101)
        assertEquals("Biofeedback", text(biofeedback, R.id.mtv_task_type))
        assertEquals(View.VISIBLE, biofeedback.findViewById<View>(R.id.mtv_biofeedback_description).visibility)
        assertEquals("Date: ${today.format(date)}", text(biofeedback, R.id.mtv_date))
        assertEquals("From ${LocalTime.MIDNIGHT.format(time)} to ${LocalTime.of(23, 59).format(time)}", text(biofeedback, R.id.mtv_date_or_time))
        assertEquals("To do", text(biofeedback, R.id.mtv_state))
        assertEquals(ContextCompat.getColor(main, R.color.colorTextTaskStateToDo), biofeedback.findViewById<TextView>(R.id.mtv_state).currentTextColor)
        assertTrue(biofeedback.findViewById<View>(R.id.mb_open).isEnabled)

        val foodRecorder = row(main, 106)
        // A multi-day task shows its start date in the date field, and its end date where a
        // one-day task shows its time range.
        assertEquals("Date: ${today.minusDays(2).format(date)}", text(foodRecorder, R.id.mtv_date))
        assertEquals("Date: ${today.plusDays(4).format(date)}", text(foodRecorder, R.id.mtv_date_or_time))

        // 112 starts later today: shown to do, but not startable yet.
        assertEquals("To do", text(row(main, 112), R.id.mtv_state))
        assertFalse(row(main, 112).findViewById<View>(R.id.mb_open).isEnabled)
    }

    @Test
    fun `the TODAY chip shows today's tasks and running food recorders, TO_DO every task still to do`() {
        val main = openMain()
        // The default filter lists today's tasks, including food recorder 106, whose span covers
        // today.
        assertEquals(listOf(106, 101, 102, 103, 104, 105, 107, 112), ids(main))

        filter(main, "To do")
        // To do adds task 110, which is listed but cannot be started now.
        assertEquals(listOf(106, 101, 102, 103, 104, 105, 107, 112, 110), ids(main))
        assertFalse(row(main, 110).findViewById<View>(R.id.mb_open).isEnabled)

        filter(main, "Today")
        assertEquals(listOf(106, 101, 102, 103, 104, 105, 107, 112), ids(main))
    }

    @Test
    fun `cached tests are re-sent before the tasks load, kept while offline, dropped once saved or refused with 403`() {
        val main = openMain()
        val prefs = appPreferences()
        // Two tests are cached before the connection drops, so the refresh has something to
        // resend.
        prefs.testsCacheAdd(ansTest(105), ansTest(108))

        // goOffline returns a function that restores the connection.
        val backOnline = goOffline()
        shadowOf(main).clickMenuItem(R.id.item_toolbar_refresh)
        val coordinator = main.findViewById<View>(R.id.coordinator_home)
        // An offline refresh shows a snackbar and keeps both cached tests.
        idleUntil { snackbarText(coordinator) != null }
        assertEquals("No internet connection.", snackbarText(coordinator))
        assertEquals(2, prefs.testsCacheGetAll().size)

        backOnline()
        shadowOf(main).clickMenuItem(R.id.item_toolbar_refresh)
        // Once back online, the cached tests are sent before the tasks load, so 105 shows
        // Completed and the cache ends empty.
        idleUntil { text(row(main, 105), R.id.mtv_state) == "Completed" }
        assertTrue(prefs.testsCacheGetAll().isEmpty())
    }

    @Test
    fun `Start opens each task type's screen, and a task returning OK or its fail code shows completed`() {
        val main = openMain()
        val screens = mapOf(
            102 to InterviewActivity::class.java, 101 to BiofeedbackActivity::class.java,
            106 to FoodRecorderActivity::class.java, 105 to ANSMonitorActivity::class.java
        )
        // Starts each task in turn and checks the target screen and its task id extra.
        val started = screens.mapValues { (id, screen) ->
            start(main, id).also {
                assertEquals(screen.name, it.component!!.className)
                assertEquals(id, it.getIntExtra(taskId, -1))
            }
        }
        // These task screens also get their task details in an extra.
        assertTrue(started.getValue(102).hasExtra("com.elretra.plus.EXTRA_INTERVIEW"))
        assertTrue(started.getValue(101).hasExtra("com.elretra.plus.EXTRA_BIOFEEDBACK"))
        assertTrue(started.getValue(106).hasExtra("com.elretra.plus.EXTRA_FOOD_RECORDER"))

        // OK for 105 and code 2 for the interview both mark the task completed, while a canceled
        // result with no intent leaves 101 To do.
        shadowOf(main).receiveResult(started.getValue(105), Activity.RESULT_OK, Intent().putExtra(taskId, 105))
        shadowOf(main).receiveResult(started.getValue(102), 2, Intent().putExtra(taskId, 102))
        shadowOf(main).receiveResult(started.getValue(101), Activity.RESULT_CANCELED, null)
        idleUntil { text(row(main, 105), R.id.mtv_state) == "Completed" }
        assertEquals("Completed", text(row(main, 102), R.id.mtv_state))
        assertEquals("To do", text(row(main, 101), R.id.mtv_state))
    }

    @Test
    fun `a task starting later today gets its own alarm, whose notification opens Main and starts the task`() {
        val main = openMain()
        // Task 112 has the one alarm set, and its trigger time is the task's start in the system
        // zone, in epoch milliseconds.
        val alarm = alarms.single()
        val start = tasks(main)!!.single { it.taskId == 112 }.start
        assertEquals(start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime)
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // The pending intent's request code is the task id, so each task's alarm is kept separate.
        assertEquals(112, shadowOf(alarm.operation).requestCode)

        shadowOf(app.getSystemService(AlarmManager::class.java)).fireAlarm(alarm)
        shadowOf(main.mainLooper).idle()
        // Firing the alarm posts a notification whose id is also the task id.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(112)
        assertEquals("It's time for your task: ANS Monitor", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(112, shadowOf(notification.contentIntent).requestCode)

        val open = shadowOf(notification.contentIntent).savedIntents.last()
        // The notification's intent relaunches Main, which then starts ANS Monitor for task 112 by
        // itself.
        val opened = launch<MainActivity>(open)
        val ans = startedIntents().last { it.component!!.className == ANSMonitorActivity::class.java.name }
        assertEquals(112, ans.getIntExtra(taskId, -1))

        // Main recreated (a rotation) keeps its Home and does not start the task again.
        opened.recreate()
        // Idle so that any start posted after the recreate would show up.
        shadowOf(main.mainLooper).idle()
        assertTrue(startedIntents().none { it.component!!.className == ANSMonitorActivity::class.java.name })
    }

    @Test
    fun `with the reminders switch off no alarm is set`() {
        // commit writes synchronously, so the switch is already off before Main schedules
        // anything.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.pref_enable_tasks_notifications), false).commit()
        openMain()
        assertTrue(alarms.isEmpty())
    }
}
