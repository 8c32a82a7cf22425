/*
 * Runs a timed biofeedback session against a Bluetooth LE heart-rate device and saves the
 * collected beats. Control flows from onReady to scanDevice, then onScanResult, which starts
 * connection-state observation and connectDevice; onConnectionEstablished then polls RSSI and
 * subscribes to heart-rate notifications. The first notification enables the start button, which
 * leads to startCalibration, then startTest, then saveTest. The flags isCalibrating, isTesting and
 * isSavingTest are shared by the Handler runnables, which check them before doing work. stopTest
 * resets timers, counters, lists and views, and clearSubscriptions disposes every Rx chain; most
 * teardown paths call the two together.
 */
package com.elretra.plus.ui.task.biofeedback

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.elretra.plus.R
import com.elretra.plus.data.view.TaskDetailsView
import com.elretra.plus.ext.isConnected
import com.elretra.plus.internal.BLEDevice
import com.elretra.plus.internal.HeartRateMeasurement
import com.elretra.plus.internal.HeartRateVariability
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.view.BLEDeviceView
import com.elretra.plus.ui.view.BiofeedbackBreathRateView
import com.elretra.plus.ui.view.BiofeedbackBreathRhythmView
import com.elretra.plus.ui.view.BiofeedbackResultView
import com.elretra.plus.ui.view.BiofeedbackView
import com.elretra.plus.utils.ONE_SECOND_MILLIS
import com.elretra.plus.utils.TASK_BIOFEEDBACK_BREATH_RATE_REFRESH_INTERVAL
import com.elretra.plus.utils.TASK_BIOFEEDBACK_CALIBRATION_DURATION
import com.elretra.plus.utils.TASK_BIOFEEDBACK_DURATION
import com.elretra.plus.utils.UUID_CHARACTERISTIC_HEART_RATE_MEASUREMENT
import com.elretra.plus.utils.createLoadingDialog
import com.elretra.plus.utils.getBLEDeviceStringResId
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.jakewharton.rx.ReplayingShare
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanResult
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.math.abs
import okhttp3.internal.toImmutableList

/**
 * Members such as rxBleClient, btpTaskId, onLogout, onSaveError and onSaveSuccess are not declared
 * in this class but are used throughout it.
 */
@AndroidEntryPoint
class BiofeedbackActivity :
    Hilt_BiofeedbackActivity(R.layout.activity_biofeedback) {

    private val biofeedbackToolbar by lazy { findViewById<MaterialToolbar>(R.id.toolbar_biofeedback) }

    private val viewReadyLpi by lazy { findViewById<LinearProgressIndicator>(R.id.lpi_view_ready) }

    private val containerCl by lazy { findViewById<ConstraintLayout>(R.id.cl_container) }
    /**
     * Internal rather than private, so it can be reached from outside this class within the
     * module.
     */
    internal val bleDeviceView by lazy { findViewById<BLEDeviceView>(R.id.ble_device_view) }

    private val infoMtv by lazy { findViewById<MaterialTextView>(R.id.mtv_info) }
    private val biofeedbackView by lazy { findViewById<BiofeedbackView>(R.id.biofeedback_view) }
    private val biofeedbackBreathRateView by lazy { findViewById<BiofeedbackBreathRateView>(R.id.biofeedback_breath_rate_view) }
    private val biofeedbackBreathRhythmView by lazy { findViewById<BiofeedbackBreathRhythmView>(R.id.biofeedback_breath_rhythm_view) }
    private val dndMtv by lazy { findViewById<MaterialTextView>(R.id.mtv_dnd) }
    private val startStopMb by lazy { findViewById<MaterialButton>(R.id.mb_start_stop) }

    /**
     * Dismissed in onWaitingToBeReady so that a pending stop prompt cannot act after the BLE
     * chains are torn down.
     */
    private var stopTestConfirmationAlertDialog: AlertDialog? = null
    private var loadingDialog: AlertDialog? = null

    /**
     * Read from the intent extras in onCreate before setUpLayout, which needs it to configure
     * every view.
     */
    private lateinit var biofeedback: TaskDetailsView.Biofeedback

    private val biofeedbackViewModel: BiofeedbackViewModel by viewModels()

    /**
     * Reports only the test phase; a running calibration does not count as a test in progress.
     */
    override val testInProgress: Boolean
        get() = isTesting

    /**
     * Calibration elapsed time in milliseconds, advanced by ONE_SECOND_MILLIS per tick and reset
     * to 0 by stopTest.
     */
    private var isCalibrating = false
    private var calibrationProgress = 0L

    private var isTesting = false
    private var testProgress = 0L

    /**
     * Set at the start of saveTest, and reset by the stopTest call at its end; while it is set,
     * onWaitingToBeReady returns early.
     */
    private var isSavingTest = false

    private var countdownHandler: Handler? = null
    private var countdownRunnable: Runnable? = null

    private var breathRateHandler: Handler? = null
    private var breathRateRunnable: Runnable? = null

    /**
     * bpm collects every beat of the test for saving; bpmBreathRate collects only the beats since
     * the last breath-rate refresh and is cleared after each estimate.
     */
    private val bpm = mutableListOf<Int>()
    private val bpmBreathRate = mutableListOf<Int>()

    /**
     * Breath rate over the whole test, computed in saveTest; it stays null when the estimate
     * throws, and the result view receives it as is.
     */
    private var averageBreathRate: Double? = null

    private var mediaPlayer: MediaPlayer? = null
    private val audioAttributes = AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()

    /**
     * Emitting on this subject ends the establishConnection stream through its takeUntil operator.
     */
    private val disconnectTriggerSubject = PublishSubject.create<Unit>()
    private var connectionHandler: Handler? = null
    private var connectionRunnable: Runnable? = null

    /**
     * Counts rescans after disconnects during a test; onDisconnected compares it with
     * IN_TEST_CONNECTION_REATTEMPT_NUMBER.
     */
    private var inTestConnectionReattempts = 0

    /**
     * Counts scan retries after timeouts outside a test; it is compared with SCAN_ATTEMPTS_LIMIT.
     */
    private var scanAttempts = 0

    private var scanSubscription: Disposable? = null
    private var connectionSubscription: Disposable? = null
    private var rssiSubscription: Disposable? = null
    private var connectionStateSubscription: Disposable? = null
    private var heartRateMeasurementSubscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra must be present; a missing intent extra or value throws here.
        biofeedback = intent!!.extras!!.getParcelable<TaskDetailsView.Biofeedback>(EXTRA_BIOFEEDBACK)!!
        setUpLayout()
        setUpViewModel()
    }

    override fun onDestroy() {
        // Timers and the player are stopped before the Rx chains are disposed, so no tick can run
        // against a half-torn-down screen.
        clearCountdownHandlerAndRunnable()
        clearMediaPlayer()
        clearSubscriptions()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onReady() {
        viewReadyLpi.isVisible = false
        containerCl.isVisible = true
        // Scanning begins only once the screen is ready, and the content is shown at the same
        // moment.
        scanDevice()
    }

    override fun onWaitingToBeReady() {
        // Teardown is skipped while a save is under way.
        if (isSavingTest) return
        clearSubscriptions()
        stopTest()
        stopTestConfirmationAlertDialog?.dismiss()
        viewReadyLpi.isVisible = true
        containerCl.isVisible = false
    }

    // Private

    private fun setUpLayout() {
        setSupportActionBar(biofeedbackToolbar)
        supportActionBar?.apply {
            title = getString(R.string.a_biofeedback)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        bleDeviceView.setDeviceName(getBLEDeviceStringResId(BLEDevice.ElreTraANSControl))
        biofeedbackView.initWithConfig(biofeedback)
        biofeedbackBreathRateView.initWithBiofeedbackTypeAndTargetBreathRate(biofeedback.biofeedbackType, biofeedback.breathRate, biofeedback.biofeedbackDescription)
        biofeedbackBreathRhythmView.initWithTargetBreathRate(biofeedback.breathRate)
        // The button has three roles: while testing it stops after confirmation; during
        // calibration it stops at once; otherwise it starts calibration. Both stop paths reset
        // state and scan again.
        startStopMb.setOnClickListener {
            if (isTesting) {
                showStopTestConfirmationDialog {
                    bleDeviceView.onState(BLEDeviceView.BLEDeviceState.SCANNING)
                    clearSubscriptions()
                    stopTest()
                    scanDevice()
                }
            } else if (isCalibrating) {
                clearSubscriptions()
                stopTest()
                scanDevice()
            } else {
                startCalibration()
            }
        }

        loadingDialog = createLoadingDialog(this)
    }

    private fun setUpViewModel() {
        biofeedbackViewModel.onTaskId(btpTaskId)
        biofeedbackViewModel.isSavingBiofeedback.observe(this) {
            if (isFinishing || isDestroyed) return@observe
            if (it) loadingDialog?.show() else loadingDialog?.dismiss()
        }
        // Unauthorized errors log out; success and null are ignored; any other event is reported
        // as a save error for this task.
        biofeedbackViewModel.event.observe(this) {
            when (it) {
                Event.ErrorUnauthorized -> onLogout()
                Event.Success, null -> return@observe
                else -> onSaveError(btpTaskId)
            }
        }
        // Runs when the view model publishes the saved result; averageBreathRate was set in
        // saveTest before save was called, so it is ready here.
        biofeedbackViewModel.biofeedbackView.observe(this) {
            val paddingV = resources.getDimensionPixelSize(R.dimen.padding_md_v)
            val paddingH = resources.getDimensionPixelSize(R.dimen.padding_sm_h) + resources.getDimensionPixelSize(R.dimen.padding_xl_h)
            BiofeedbackResultView(this).apply {
                setPadding(paddingH, paddingV, paddingH, 0)
                setBreathRateView(biofeedback.biofeedbackType, biofeedback.breathRate, averageBreathRate)
                setRMSSD(it.rmssd)
                setFocus(it.focus)
                onSaveSuccess(btpTaskId, this)
            }
        }
    }

    /**
     * Formats mm:ss, with hours dropped by the modulo. For 125000 ms, s = 125 % 60 = 5 and m = 2,
     * giving "02:05". For 3725000 ms, m = 62 % 60 = 2, so the result is also "02:05".
     */
    private fun millisToMinutesSecondsString(millis: Long): String {
        val r = StringBuilder()
        val s = millis / 1000 % 60
        val m = millis / 1000 / 60 % 60
        if (m < 10) r.append(0)
        r.append(m)
        r.append(':')
        if (s < 10) r.append(0)
        r.append(s)
        return r.toString()
    }

    /**
     * Throws when neither phase flag is set; both countdown runnables check their flag before
     * calling this.
     */
    private fun showRemainingTime(remainingTime: Long) {
        val timeString = millisToMinutesSecondsString(remainingTime)
        infoMtv.text = HtmlCompat.fromHtml(
            when {
                isCalibrating -> getString(R.string.a_biofeedback_info_calibration_remaining_time, timeString)
                isTesting -> getString(R.string.a_biofeedback_info_task_remaining_time, timeString)
                else -> throw IllegalStateException()
            },
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    /**
     * Starts a one-second tick; the first tick runs at once through post. Because the end check
     * uses >, the tick at exactly the duration still runs. With a duration of 3000 ms, ticks run
     * at 0, 1000, 2000 and 3000, giving three short beeps and one long beep, and startTest follows
     * on the fifth tick at about 4000 ms.
     */
    private fun startCalibration() {
        isCalibrating = true
        clearCountdownHandlerAndRunnable()
        countdownHandler = Handler(mainLooper)
        countdownRunnable = Runnable {
            if (!isCalibrating) return@Runnable
            if (calibrationProgress > TASK_BIOFEEDBACK_CALIBRATION_DURATION) {
                startTest()
                return@Runnable
            }

            // The previous beep's player is released before a new one is created on each tick.
            clearMediaPlayer()

            // Long beep on the last calibration second, short beep otherwise
            mediaPlayer = when (calibrationProgress) {
                TASK_BIOFEEDBACK_CALIBRATION_DURATION -> {
                    MediaPlayer.create(this, R.raw.beep_long)
                }
                else -> {
                    MediaPlayer.create(this, R.raw.beep)
                }
            }.apply { setAudioAttributes(audioAttributes) }
            mediaPlayer?.start()

            showRemainingTime(TASK_BIOFEEDBACK_CALIBRATION_DURATION - calibrationProgress)

            calibrationProgress += ONE_SECOND_MILLIS
            // Reposts itself. After clearCountdownHandlerAndRunnable nulls the fields, the safe
            // calls make this a no-op, which ends the loop.
            countdownRunnable?.let { countdownHandler?.postDelayed(it, ONE_SECOND_MILLIS) }
        }
        countdownHandler?.post(countdownRunnable!!)

        // While the session runs, the do-not-disturb hint is hidden and the button becomes Stop.
        dndMtv.isInvisible = true
        startStopMb.text = getString(R.string.action_stop)
    }

    /**
     * Called from the calibration tick. testProgress starts at 0 because stopTest resets it, and
     * the same > check means saveTest runs one tick after 00:00 is shown.
     */
    private fun startTest() {
        isCalibrating = false
        isTesting = true
        clearCountdownHandlerAndRunnable()
        countdownHandler = Handler(mainLooper)
        countdownRunnable = Runnable {
            if (!isTesting) return@Runnable
            if (testProgress > TASK_BIOFEEDBACK_DURATION) {
                saveTest()
                return@Runnable
            }

            showRemainingTime(TASK_BIOFEEDBACK_DURATION - testProgress)

            testProgress += ONE_SECOND_MILLIS
            countdownRunnable?.let { countdownHandler?.postDelayed(it, ONE_SECOND_MILLIS) }
        }
        countdownHandler?.post(countdownRunnable!!)

        // The feedback view animation starts together with the test countdown.
        biofeedbackView.start()

        // This loop's first run comes after one refresh interval, not immediately, so beats can
        // accumulate before the first estimate.
        clearBreathRateHandlerAndRunnable()
        breathRateHandler = Handler(mainLooper)
        breathRateRunnable = Runnable {
            if (!isTesting) return@Runnable
            // A new estimate is made only when beats arrived in the last 30 s window; the next run
            // is posted either way.
            if (!bpmBreathRate.isNullOrEmpty()) {
                try {
                    // The estimate can throw, for example on too few beats; the rhythm view then
                    // shows no value, and the beats are cleared either way.
                    val breathRate = HeartRateVariability.getBreathRate(bpmBreathRate)
                    // Breath-rate guidance in the feedback view is applied only when the config
                    // enables it; the rhythm view is always updated.
                    if (biofeedback.isBreathRateGuidanceEnabled) biofeedbackView.setBreathRate(breathRate)
                    biofeedbackBreathRhythmView.showBreathRhythm(breathRate)
                } catch (_: Exception) {
                    biofeedbackBreathRhythmView.showBreathRhythm(null)
                }
                bpmBreathRate.clear()
            }
            breathRateRunnable?.let { breathRateHandler?.postDelayed(it, TASK_BIOFEEDBACK_BREATH_RATE_REFRESH_INTERVAL) }
        }
        breathRateHandler?.postDelayed(breathRateRunnable!!, TASK_BIOFEEDBACK_BREATH_RATE_REFRESH_INTERVAL)
    }

    /**
     * Ends the test phase before saving, so the test runnables see isTesting false and stop
     * rescheduling.
     */
    private fun saveTest() {
        isTesting = false
        isSavingTest = true

        // The list handed to the view model is taken here, before stopTest at the end clears bpm.
        val immutableBpm = bpm.toImmutableList()
        // With no beats recorded, nothing is saved; the dialog closes the screen.
        if (immutableBpm.isEmpty()) {
            if (isFinishing || isDestroyed) return
            MaterialAlertDialogBuilder(this)
                .setMessage(R.string.a_biofeedback_error_empty_bpm)
                .setPositiveButton(R.string.action_ok) { _, _ -> finish() }
                .setCancelable(false)
                .show()
        } else {
            // A failed estimate leaves the average as null rather than aborting the save.
            var breathRate: Double? = null
            try {
                breathRate = HeartRateVariability.getBreathRate(immutableBpm)
            } catch (_: Exception) {
            }
            averageBreathRate = breathRate
            biofeedbackViewModel.save(immutableBpm)
        }

        // Whether or not a save started, the BLE chains and all session state are reset
        // afterwards.
        clearSubscriptions()
        stopTest()
    }

    /**
     * Returns every flag, counter, timer, list and view to the idle state. The start button stays
     * disabled until the next heart-rate notification re-enables it.
     */
    internal fun stopTest() {
        isCalibrating = false
        isTesting = false
        isSavingTest = false

        clearConnectionHandlerAndRunnable()
        clearCountdownHandlerAndRunnable()
        clearBreathRateHandlerAndRunnable()
        clearMediaPlayer()

        bpm.clear()
        bpmBreathRate.clear()

        calibrationProgress = 0
        testProgress = 0

        inTestConnectionReattempts = 0

        scanAttempts = 0

        bleDeviceView.onState(BLEDeviceView.BLEDeviceState.DISCONNECTED)

        infoMtv.text = getString(R.string.a_biofeedback_info_how_to_start)

        biofeedbackView.stop()
        biofeedbackView.setBPM(null)

        biofeedbackBreathRhythmView.hide()

        dndMtv.isInvisible = false
        startStopMb.text = getString(R.string.action_start)
        startStopMb.isEnabled = false
    }

    /**
     * Pending callbacks are removed before the fields are nulled, so a runnable that is already
     * queued cannot repost itself.
     */
    private fun clearConnectionHandlerAndRunnable() {
        connectionRunnable?.let { connectionHandler?.removeCallbacks(it) }
        connectionRunnable = null
        connectionHandler?.removeCallbacksAndMessages(null)
        connectionHandler = null
    }

    private fun clearCountdownHandlerAndRunnable() {
        countdownRunnable?.let { countdownHandler?.removeCallbacks(it) }
        countdownRunnable = null
        countdownHandler?.removeCallbacksAndMessages(null)
        countdownHandler = null
    }

    private fun clearBreathRateHandlerAndRunnable() {
        breathRateRunnable?.let { breathRateHandler?.removeCallbacks(it) }
        breathRateRunnable = null
        breathRateHandler?.removeCallbacksAndMessages(null)
        breathRateHandler = null
    }

    /**
     * stop is called only while playing; reset and release follow so the native player is freed
     * before the reference is dropped.
     */
    private fun clearMediaPlayer() {
        if (mediaPlayer?.isPlaying == true) mediaPlayer?.stop()
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    // BLE

    internal fun clearSubscriptions() {
        clearScanSubscription()
        clearConnectionStateSubscription()
        clearConnectionSubscription()
        clearRSSISubscription()
        clearHeartRateMeasurementSubscription()
    }

    private fun clearScanSubscription() {
        scanSubscription?.dispose()
        scanSubscription = null
    }

    private fun clearConnectionStateSubscription() {
        connectionStateSubscription?.dispose()
        connectionStateSubscription = null
    }

    private fun clearConnectionSubscription() {
        connectionSubscription?.dispose()
        connectionSubscription = null
    }

    private fun clearRSSISubscription() {
        rssiSubscription?.dispose()
        rssiSubscription = null
    }

    private fun clearHeartRateMeasurementSubscription() {
        heartRateMeasurementSubscription?.dispose()
        heartRateMeasurementSubscription = null
    }

    /**
     * Clears every chain first so only one scan or connection is active. The RxJava timeout emits
     * TimeoutException when no result arrives within the given time: 15 s by default, and the
     * reattempt timeout during a test.
     */
    @SuppressLint("MissingPermission")
    private fun scanDevice(timeout: Long = SCAN_TIMEOUT_MILLIS) {
        bleDeviceView.onState(BLEDeviceView.BLEDeviceState.SCANNING)

        clearSubscriptions()
        scanSubscription = rxBleClient.scanBleDevices(
            BLEDevice.ElreTraANSControl.scanSettings,
            BLEDevice.ElreTraANSControl.scanFilterName,
            BLEDevice.ElreTraANSControl.scanFilterServiceHeartRate,
        )
            .timeout(timeout, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onScanResult, ::onScanError)
    }

    /**
     * The first matching result is used and the scan is disposed, so later results are ignored.
     * Connecting waits CONNECTION_DELAY_MILLIS, and the callback skips the work if the activity is
     * finishing.
     */
    private fun onScanResult(result: ScanResult) {
        clearScanSubscription()
        Handler(mainLooper).postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            val device = result.bleDevice
            observeConnectionState(device)
            connectDevice(device)
        }, CONNECTION_DELAY_MILLIS)
    }

    /**
     * Outside a test a timeout is retried until scanAttempts reaches the limit: with a limit of 3,
     * the counts 0, 1 and 2 trigger rescans, and on the fourth timeout onScanTimeout runs, after
     * about four scans of 15 s. During a test, the first timeout ends the session.
     */
    private fun onScanError(throwable: Throwable) {
        when (throwable) {
            is TimeoutException -> if (isTesting || scanAttempts == SCAN_ATTEMPTS_LIMIT) onScanTimeout() else {
                scanAttempts++
                scanDevice()
            }
            is BleScanException -> when (throwable.reason) {
                // A throttled scan is retried after the delay until the suggested retry date;
                // reasons in the ignorable list are dropped with no retry.
                BleScanException.UNDOCUMENTED_SCAN_THROTTLE -> Handler(mainLooper).postDelayed({ if (!isFinishing && !isDestroyed) scanDevice() }, throwable.retryDateSuggestion!!.time - System.currentTimeMillis())
                in ignorableRxAndroidBleExceptionReasonList -> return
                else -> onFatalBleException(throwable)
            }
            else -> onFatalBleException(throwable)
        }
    }

    /**
     * Ends any running test and shows a non-cancelable dialog that closes the screen.
     */
    private fun onScanTimeout() {
        if (isFinishing || isDestroyed) return
        if (isTesting) {
            clearSubscriptions()
            stopTest()
        }
        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.a_ble_task_error_scan_timeout)
            .setPositiveButton(R.string.action_ok) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    private fun observeConnectionState(device: RxBleDevice) {
        connectionStateSubscription = device.observeConnectionStateChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onConnectionStateChange)
    }

    @SuppressLint("MissingPermission")
    private fun onConnectionStateChange(connectionState: RxBleConnection.RxBleConnectionState) {
        when (connectionState) {
            RxBleConnection.RxBleConnectionState.CONNECTING -> onConnecting()
            RxBleConnection.RxBleConnectionState.CONNECTED -> onConnected()
            RxBleConnection.RxBleConnectionState.DISCONNECTED -> onDisconnected()
            else -> {}
        }
    }

    private fun onConnecting() {
        bleDeviceView.onState(BLEDeviceView.BLEDeviceState.CONNECTING)

        // Watchdog: unless onConnected, stopTest or a later attempt clears it first, the connection
        // is treated as failed after 20 s.
        clearConnectionHandlerAndRunnable()
        connectionHandler = Handler(mainLooper)
        connectionRunnable = Runnable {
            // Reported like any other unrecoverable BLE error, so the screen closes.
            onFatalBleException(TimeoutException("Connecting failed"))
        }
        connectionHandler?.postDelayed(connectionRunnable!!, CONNECTION_TIMEOUT_MILLIS)
    }

    private fun onConnected() {
        // Clearing the watchdog here is what prevents the connecting timeout from firing.
        bleDeviceView.onState(BLEDeviceView.BLEDeviceState.CONNECTED)

        clearConnectionHandlerAndRunnable()
    }

    /**
     * Outside a test, a disconnect resets and rescans. During a test it rescans with the shorter
     * timeout: counts 0 to 4 each trigger a reattempt, and the disconnect that finds the count at
     * 5 ends the test. A rescan that times out during a test ends it through onScanTimeout.
     */
    private fun onDisconnected() {
        if (!isTesting) {
            stopTest()
            scanDevice()
        } else {
            if (inTestConnectionReattempts == IN_TEST_CONNECTION_REATTEMPT_NUMBER) {
                stopTest()
                onNoMoreInTestConnectionReattemptsLeft()
            } else {
                bleDeviceView.onState(BLEDeviceView.BLEDeviceState.RECONNECTION)
                inTestConnectionReattempts++
                scanDevice(IN_TEST_CONNECTION_REATTEMPT_TIMEOUT_MILLIS)
            }
        }
    }

    /**
     * Confirming this dialog starts a fresh scan instead of closing the screen.
     */
    private fun onNoMoreInTestConnectionReattemptsLeft() {
        if (isFinishing || isDestroyed) return
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.a_biofeedback_error_connection_lost)
            .setMessage(R.string.a_biofeedback_check_device_connection_before_trying_again)
            .setPositiveButton(R.string.action_ok) { _, _ -> scanDevice() }
            .setCancelable(false)
            .show()
    }

    /**
     * If the device is already connected, no new connection is made; emitting the trigger ends the
     * existing one through takeUntil. Otherwise establishConnection is called with autoConnect
     * true, and ReplayingShare lets late subscribers receive the last connection.
     */
    @SuppressLint("MissingPermission")
    private fun connectDevice(device: RxBleDevice) {
        if (device.isConnected()) {
            disconnectTriggerSubject.onNext(Unit)
        } else {
            connectionSubscription = device.establishConnection(true)
                .takeUntil(disconnectTriggerSubject)
                .compose(ReplayingShare.instance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onConnectionEstablished, ::onConnectionError)
        }
    }

    /**
     * Both RSSI polling and heart-rate notifications need the live connection object, so both
     * start here.
     */
    private fun onConnectionEstablished(connection: RxBleConnection) {
        observeRSSIChange(connection)
        observeHeartRateMeasurementChange(connection)
    }

    /**
     * Disconnects are handled by the connection-state observer, so this stream ignores them; other
     * errors are fatal.
     */
    private fun onConnectionError(throwable: Throwable) {
        when (throwable) {
            is BleDisconnectedException -> return
            else -> onFatalBleException(throwable)
        }
    }

    /**
     * Reads RSSI every 2 seconds, with the first read one interval after connecting.
     */
    private fun observeRSSIChange(connection: RxBleConnection) {
        rssiSubscription = Observable.interval(2, TimeUnit.SECONDS)
            .flatMapSingle { connection.readRssi() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onRSSIChange, ::onRSSIError)
    }

    private fun onRSSIChange(rssi: Int) {
        bleDeviceView.onRSSI(rssi)
    }

    /**
     * An RSSI read failure stops only the polling; the connection and heart-rate stream continue.
     */
    private fun onRSSIError(throwable: Throwable) {
        clearRSSISubscription()
    }

    /**
     * setupNotification emits an Observable of notification values, so flatMap turns it into a
     * stream of byte arrays.
     */
    private fun observeHeartRateMeasurementChange(connection: RxBleConnection) {
        // Standard Heart Rate Measurement characteristic
        heartRateMeasurementSubscription = connection.setupNotification(UUID.fromString(UUID_CHARACTERISTIC_HEART_RATE_MEASUREMENT))
            .flatMap { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onHeartRateMeasurementChange, ::onHeartRateMeasurementError)
    }

    /**
     * Any notification enables the button, including after stopTest disabled it. Beats are stored
     * only while testing, but the displayed rate updates in every phase. abs is applied to the
     * parsed value before it is stored or shown.
     */
    private fun onHeartRateMeasurementChange(byteArray: ByteArray) {
        startStopMb.isEnabled = true
        val heartRateMeasurement = HeartRateMeasurement(byteArray)
        if (isTesting) {
            bpm.add(abs(heartRateMeasurement.bpm))
            bpmBreathRate.add(abs(heartRateMeasurement.bpm))
        }
        biofeedbackView.setBPM(abs(heartRateMeasurement.bpm))
    }

    /**
     * As with the connection stream, disconnects are handled by the connection-state observer.
     */
    private fun onHeartRateMeasurementError(throwable: Throwable) {
        when (throwable) {
            is BleDisconnectedException -> return
            else -> onFatalBleException(throwable)
        }
    }

    /**
     * The exception is recorded before the finishing check, so it is logged even when no dialog
     * can be shown. A running test is torn down before the closing dialog appears.
     */
    private fun onFatalBleException(throwable: Throwable) {
        Firebase.crashlytics.recordException(throwable)
        if (isFinishing || isDestroyed) return
        if (isTesting) {
            clearSubscriptions()
            stopTest()
        }
        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.a_ble_task_error_unhandled_ble_exception)
            .setPositiveButton(R.string.action_ok) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    /**
     * Timings are in milliseconds; the two counts limit rescans during a test and scan retries
     * before one.
     */
    companion object {
        const val CONNECTION_DELAY_MILLIS = 500L
        const val CONNECTION_TIMEOUT_MILLIS = 20_000L
        const val IN_TEST_CONNECTION_REATTEMPT_NUMBER = 5
        const val IN_TEST_CONNECTION_REATTEMPT_TIMEOUT_MILLIS = 10_000L
        const val SCAN_TIMEOUT_MILLIS = 15_000L
        const val SCAN_ATTEMPTS_LIMIT = 3

        /**
         * Intent extra key for the Parcelable config read in onCreate.
         */
        const val EXTRA_BIOFEEDBACK = "com.elretra.plus.EXTRA_BIOFEEDBACK"
    }
}
