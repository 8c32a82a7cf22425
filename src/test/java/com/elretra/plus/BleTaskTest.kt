package com.elretra.plus

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.elretra.plus.ui.task.BLETaskActivity
import com.elretra.plus.ui.task.BLETaskActivity_MembersInjector
import com.elretra.plus.ui.task.CompletableTaskActivity
import com.elretra.plus.ui.task.ansmonitor.ANSMonitorActivity
import com.elretra.plus.ui.task.biofeedback.BiofeedbackActivity
import com.elretra.plus.ui.view.BiofeedbackBreathRhythmView
import com.google.android.material.button.MaterialButton
import io.reactivex.android.schedulers.AndroidSchedulers
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.device.HeartRateStrapClient

/** J9 (ANS monitor) and J10 (biofeedback) with the stand-in strap and the replacement server. */
@RunWith(RobolectricTestRunner::class)
class BleTaskTest {

    @get:Rule
    val api = ApiServerRule()
    private val server get() = api.server
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        // The host as a phone would be: permissions granted, Bluetooth and location on, beeps playable.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        for (beep in listOf(R.raw.beep, R.raw.beep_long)) {
            ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://${app.packageName}/$beep"), ShadowMediaPlayer.MediaInfo(200, 0),
            )
        }
    }

    /** Started from Home's Start, with the strap handed over between create() and resume(). */
    private inline fun <reified T : BLETaskActivity> start(intent: Intent): T {
        // Frames wait for the looper clock. Unpaused, each frame moves the clock itself, and the
        // breathing animation, which never ends, would run the whole test inside one idle().
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(T::class.java, intent).create()
        BLETaskActivity_MembersInjector.injectRxBleClient(controller.get(), HeartRateStrapClient(app, AndroidSchedulers.mainThread()))
        return controller.start().postCreate(null).resume().visible().get()
    }

    /**
     * Moves the looper clock in 100 ms steps, as a phone's frames come: with paused frames, messages
     * queued behind a layout pass's sync barrier wait for the next frame, so one long idleFor would
     * let a repeating countdown advance only one tick.
     */
    private fun idle(millis: Long) = repeat((millis / 100).toInt()) { looper.idleFor(Duration.ofMillis(100)) }

    /** Scan (250 ms), connect (500 + 300 ms), first heart rate (1 s): only then is Start enabled. Presses it. */
    private fun connectAndPressStart(activity: Activity) {
        val startStop = activity.findViewById<MaterialButton>(R.id.mb_start_stop)
        assertTrue(!startStop.isEnabled)
        idle(3_000)
        assertTrue(startStop.isEnabled)
        startStop.performClick()
    }

    private fun dialogMessage() = ShadowDialog.getLatestDialog()!!.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Waits (the save runs on real threads) for a dialog, moving the looper clock so frames pass. */
    private fun awaitDialog(condition: (Dialog) -> Boolean) =
        idleUntil { idle(100); ShadowDialog.getLatestDialog()?.let(condition) == true }

    /** Waits for the dialog that holds the result view (RMSSD), then returns the shown RMSSD. */
    private fun awaitResultRmssd(): Int {
        awaitDialog { it.findViewById<TextView>(R.id.mtv_rmssd) != null }
        val text = ShadowDialog.getLatestDialog()!!.findViewById<TextView>(R.id.mtv_rmssd).text.toString()
        return Regex("""RMSSD: (\d+) ms""").matchEntire(text)!!.groupValues[1].toInt()
    }

    private fun pressOk() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(100)
    }

    private fun assertResult(activity: Activity, code: Int, taskId: Int) {
        assertTrue(activity.isFinishing)
        assertEquals(code, shadowOf(activity).resultCode)
        assertEquals(taskId, shadowOf(activity).resultIntent.getIntExtra("com.elretra.plus.EXTRA_TASK_ID", -1))
    }

    @Test
    fun `ANS monitor finds the strap, calibrates, records 5 minutes, saves and shows RMSSD`() {
        val ans = start<ANSMonitorActivity>(startFromHome(105))
        connectAndPressStart(ans)
        idle(6_000 + 301_000 + 500)

        assertTrue(awaitResultRmssd() > 0)
        pressOk()
        assertResult(ans, Activity.RESULT_OK, 105)
    }

    @Test
    fun `biofeedback paces the breathing, estimates the breath rate, saves and shows the result`() {
        val bf = start<BiofeedbackActivity>(startFromHome(101))
        val action = bf.findViewById<TextView>(R.id.mtv_breathing_action)
        connectAndPressStart(bf)

        idle(6_500) // calibration done, inhale (4 s of a 10 s breath)
        assertEquals(bf.getString(R.string.v_biofeedback_inhale_nose), action.text.toString())
        idle(5_000)
        assertEquals(bf.getString(R.string.v_biofeedback_exhale_mouth), action.text.toString())
        idle(25_000) // the first breath-rate estimate, 30 s into the test
        assertTrue(bf.findViewById<BiofeedbackBreathRhythmView>(R.id.biofeedback_breath_rhythm_view).isVisible)
        idle(300_000)

        assertTrue(awaitResultRmssd() > 0)
        pressOk()
        assertResult(bf, Activity.RESULT_OK, 101)
    }

    @Test
    fun `a save that fails keeps the test cached with its 5-minute duration and returns the fail code`() {
        val ans = start<ANSMonitorActivity>(startFromHome(105))
        connectAndPressStart(ans)
        idle(6_000 + 290_000)
        server.stop()
        idle(11_500)

        awaitDialog { dialogMessage() == ans.getString(R.string.a_task_task_will_be_automatically_saved) }
        val cache = app.getSharedPreferences("com.elretra.plus.ELRETRA_PLUS_PREFERENCES", 0)
            .getStringSet("com.elretra.plus.ELRETRA_PLUS_PREFERENCES.TESTS_CACHE", null)!!
        assertEquals(1, cache.size)
        assertTrue(cache.single(), Regex(""""task_id":105,.*"duration":30[01]\.0""").containsMatchIn(cache.single()))
        pressOk()
        assertResult(ans, CompletableTaskActivity.RESULT_FAIL, 105)
    }

    @Test
    fun `a missing permission, Bluetooth off or location off shows its rationale, whose OK asks for it`() {
        val adapter = shadowOf(BluetoothAdapter.getDefaultAdapter())
        val location = shadowOf(app.getSystemService(LocationManager::class.java))

        val intent = startFromHome(105)
        fun rationale(expected: Int): ANSMonitorActivity {
            val ans = start<ANSMonitorActivity>(intent)
            assertEquals(ans.getString(expected), dialogMessage())
            pressOk()
            return ans
        }

        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val connect = shadowOf(rationale(R.string.a_ble_task_rationale_scan_permission_not_granted)).lastRequestedPermission
        assertEquals(1001, connect.requestCode)
        assertEquals(listOf(Manifest.permission.BLUETOOTH_CONNECT), connect.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN)
        val scan = shadowOf(rationale(R.string.a_ble_task_rationale_location_permission_not_granted)).lastRequestedPermission
        assertEquals(1000, scan.requestCode)
        assertTrue(Manifest.permission.BLUETOOTH_SCAN in scan.requestedPermissions)

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        adapter.setEnabled(false)
        val bluetooth = shadowOf(rationale(R.string.a_ble_task_rationale_bluetooth_not_enabled)).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, bluetooth.intent.action)

        adapter.setEnabled(true)
        location.setLocationEnabled(false)
        val settings = shadowOf(rationale(R.string.a_ble_task_rationale_location_services_not_enabled)).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
    }
}
