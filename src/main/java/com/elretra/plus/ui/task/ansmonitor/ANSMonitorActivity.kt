/*
 * Runs a timed heart-rate recording against a Bluetooth LE device. It scans, connects, subscribes
 * to heart-rate notifications and RSSI reads, then counts down a calibration phase with beeps and
 * a test phase that collects beats per minute. The start/stop button drives startCalibration,
 * which hands off to startTest, which ends in saveTest. stopTest resets every flag, counter and
 * the UI, clearSubscriptions drops every RxJava stream, and several paths call both. Connection
 * state changes feed onConnecting, onConnected and onDisconnected, which arm a connect timeout or
 * rescan; handlers use mainLooper and streams observe on the main thread, so this state is only
 * touched there.
 */
package com.elretra.plus.ui.task.ansmonitor

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.elretra.plus.R
import com.elretra.plus.ext.isConnected
import com.elretra.plus.internal.BLEDevice
import com.elretra.plus.internal.HeartRateMeasurement
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.view.ANSMonitorResultView
import com.elretra.plus.ui.view.ANSMonitorView
import com.elretra.plus.ui.view.BLEDeviceView
import com.elretra.plus.utils.ONE_SECOND_MILLIS
import com.elretra.plus.utils.TASK_ANS_MONITOR_CALIBRATION_DURATION
import com.elretra.plus.utils.TASK_ANS_MONITOR_DURATION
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
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState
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
import kotlin.math.absoluteValue
import okhttp3.internal.toImmutableList

/**
 * Hilt entry point; the superclass receives the layout resource to inflate.
 */
@AndroidEntryPoint
class ANSMonitorActivity :
    Hilt_ANSMonitorActivity(
        R.layout.activity_ans_monitor,
    ) {
    /**
     * True only in the test phase: calibration leaves isTesting false, and saveTest clears it
     * before saving.
     */
    override val testInProgress: Boolean
        get() = isTesting

    private val ansMonitorToolbar by lazy {
        findViewById<MaterialToolbar>(R.id.toolbar_ans_monitor)
    }
    private val viewReadyLpi by lazy {
        findViewById<LinearProgressIndicator>(R.id.lpi_view_ready)
    }
    private val containerCl by lazy {
        findViewById<ConstraintLayout>(R.id.cl_container)
    }
    internal val bleDeviceView by lazy {
        findViewById<BLEDeviceView>(R.id.ble_device_view)
    }
    private val infoMtv by lazy {
        findViewById<MaterialTextView>(R.id.mtv_info)
    }
    private val ansMonitorView by lazy {
        findViewById<ANSMonitorView>(R.id.ans_monitor_view)
    }
    private val dndMtv by lazy {
        findViewById<MaterialTextView>(R.id.mtv_dnd)
    }
    private val startStopMb by lazy {
        findViewById<MaterialButton>(R.id.mb_start_stop)
    }

    private val ansMonitorViewModel by viewModels<ANSMonitorViewModel>()

    /**
     * Shared by the calibration and test countdowns. Each phase clears the old pair before
     * creating its own, so only one self-reposting tick is active at a time.
     */
    private var countdownHandler: Handler? = null
    private var countdownRunnable: Runnable? = null

    /**
     * Elapsed milliseconds of each phase, advanced by ONE_SECOND_MILLIS per tick and reset to 0 by
     * stopTest.
     */
    private var calibrationProgress = 0L
    private var testProgress = 0L
    private var isCalibrating = false

    /**
     * Set in saveTest and reset by the stopTest call at its end, so it is true only while saveTest
     * runs.
     */
    private var isSavingTest = false
    private var isTesting = false
    /**
     * Reconnection scans started by disconnects during the test; only stopTest resets it, so a
     * successful reconnect does not restore the allowance.
     */
    private var inTestConnectionReattempts = 0
    /**
     * Filled only while isTesting and cleared by stopTest.
     */
    private var bpm = mutableListOf<Int>()

    private val audioAttributes = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Holds the connect timeout armed in onConnecting and cancelled by onConnected or stopTest.
     */
    private var connectionHandler: Handler? = null
    private var connectionRunnable: Runnable? = null

    /**
     * An emission ends the establishConnection stream through takeUntil in connectDevice.
     */
    private val disconnectTriggerSubject = PublishSubject.create<Unit>()

    private var scanSubscription: Disposable? = null
    /**
     * Scans that timed out outside the test; compared with SCAN_ATTEMPTS_LIMIT and reset by
     * stopTest.
     */
    private var scanAttempts = 0

    private var connectionStateSubscription: Disposable? = null
    private var connectionSubscription: Disposable? = null
    private var rssiSubscription: Disposable? = null
    private var heartRateMeasurementSubscription: Disposable? = null

    private var stopTestConfirmationAlertDialog: AlertDialog? = null

    private var loadingDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpLayout()
        setUpViewModel()
    }

    /**
     * Cancels pending ticks, releases the beep player and disposes all streams before base
     * teardown, so no countdown tick or stream callback reaches destroyed views.
     */
    override fun onDestroy() {
        clearCountdownHandlerAndRunnable()
        clearMediaPlayer()
        clearSubscriptions()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Swaps the progress indicator for the content and starts the first scan.
     */
    override fun onReady() {
        viewReadyLpi.visibility = View.GONE
        containerCl.visibility = View.VISIBLE
        scanDevice()
    }

    /**
     * While saveTest runs this returns early; otherwise it tears down streams and any running
     * phase, closes the stop confirmation and hides the content.
     */
    override fun onWaitingToBeReady() {
        if (isSavingTest) {
            return
        }
        clearSubscriptions()
        stopTest()
        stopTestConfirmationAlertDialog?.dismiss()
        viewReadyLpi.visibility = View.VISIBLE
        containerCl.visibility = View.GONE
    }

    private fun setUpLayout() {
        setSupportActionBar(ansMonitorToolbar)
        supportActionBar?.let { actionBar ->
            actionBar.title = getString(R.string.a_ans_monitor)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }

        bleDeviceView.setDeviceName(getBLEDeviceStringResId(BLEDevice.ElreTraANSControl))

        // During the test, stopping needs confirmation; during calibration it stops at once;
        // otherwise the press begins calibration. Both stop paths rescan for the device
        // afterwards.
        startStopMb.setOnClickListener {
            val endTestAndScanDevice = {
                clearSubscriptions()
                stopTest()
                scanDevice()
            }

            when {
                isTesting -> showStopTestConfirmationDialog {
                    bleDeviceView.onState(BLEDeviceView.BLEDeviceState.SCANNING)
                    endTestAndScanDevice()
                }
                isCalibrating -> endTestAndScanDevice()
                else -> startCalibration()
            }
        }

        loadingDialog = createLoadingDialog(this)
    }

    private fun setUpViewModel() {
        // The view model needs the task id before it can save.
        ansMonitorViewModel.onTaskId(btpTaskId)

        // Skipped while the activity is finishing or destroyed, so the dialog is never shown on a
        // dead window.
        ansMonitorViewModel.isSavingANSMonitor.observe(this) { isSaving ->
            if (!isFinishing && !isDestroyed) {
                when (isSaving) {
                    true -> loadingDialog?.show()
                    false -> loadingDialog?.dismiss()
                }
            }
        }

        // ErrorUnauthorized logs out, Success or no event does nothing, and any other event is
        // treated as a failed save.
        ansMonitorViewModel.event.observe(this) { event ->
            when (event) {
                Event.ErrorUnauthorized -> onLogout()
                Event.Success, null -> Unit
                else -> onSaveError(btpTaskId)
            }
        }

        // An emitted result means the save finished; its RMSSD is shown in a padded result view
        // passed to onSaveSuccess.
        ansMonitorViewModel.ansMonitorView.observe(this) { ansMonitorView ->
            val paddingV = resources.getDimensionPixelSize(R.dimen.padding_md_v)
            val paddingH = resources.getDimensionPixelSize(R.dimen.padding_sm_h) +
                resources.getDimensionPixelSize(R.dimen.padding_xl_h)

            val ansMonitorResultView = ANSMonitorResultView(this).apply {
                setPadding(paddingH, paddingV, paddingH, 0)
                setRMSSD(ansMonitorView.rmssd)
            }

            onSaveSuccess(btpTaskId, ansMonitorResultView)
        }
    }

    /**
     * Pads to two digits and wraps minutes at 60. Example: 75000 ms gives 75 s, so 15 seconds and
     * 1 minute, returned as "01:15"; 3725000 ms gives "02:05".
     */
    private fun millisToMinutesSecondsString(millis: Long): String {
        val seconds = (millis / 1000).rem(60).let {
            when {
                it < 10 -> "0$it"
                else -> "$it"
            }
        }
        val minutes = (millis / 1000).div(60).rem(60).let {
            when {
                it < 10 -> "0$it"
                else -> "$it"
            }
        }
        return "$minutes:$seconds"
    }

    /**
     * Throws unless calibration or the test is running; callers only invoke it from inside those
     * phases' ticks.
     */
    private fun showRemainingTime(remainingMillis: Long) {
        val minutesSeconds = millisToMinutesSecondsString(remainingMillis)
        val remainingTimeStringResId = when {
            isCalibrating -> R.string.a_ans_monitor_info_calibration_remaining_time
            isTesting -> R.string.a_ans_monitor_info_task_remaining_time
            else -> throw IllegalStateException()
        }
        infoMtv.text = HtmlCompat.fromHtml(
            getString(remainingTimeStringResId, minutesSeconds),
            HtmlCompat.FROM_HTML_MODE_LEGACY,
        )
    }

    /**
     * Each tick plays a short beep, shows the time left and reposts itself after one second. The
     * long beep plays only when progress lands exactly on the calibration duration. Example with a
     * 3000 ms duration: ticks at 0, 1000 and 2000 beep briefly and show 00:03, 00:02, 00:01; the
     * tick at 3000 plays the long beep and shows 00:00; the tick at 4000 exceeds the duration and
     * calls startTest.
     */
    private fun startCalibration() {
        isCalibrating = true
        clearCountdownHandlerAndRunnable()
        countdownHandler = Handler(mainLooper)
        countdownRunnable = Runnable {
            if (!isCalibrating) {
                return@Runnable
            }
            when {
                calibrationProgress > TASK_ANS_MONITOR_CALIBRATION_DURATION -> {
                    startTest()
                }
                else -> {
                    // Releases the previous beep's player before creating the next, so at most one
                    // player is held.
                    clearMediaPlayer()
                    mediaPlayer = MediaPlayer.create(
                        this,
                        if (calibrationProgress == TASK_ANS_MONITOR_CALIBRATION_DURATION) R.raw.beep_long else R.raw.beep,
                    ).apply {
                        setAudioAttributes(audioAttributes)
                    }
                    mediaPlayer?.start()
                    showRemainingTime(TASK_ANS_MONITOR_CALIBRATION_DURATION - calibrationProgress)
                    calibrationProgress += ONE_SECOND_MILLIS
                    countdownRunnable?.let {
                        countdownHandler?.postDelayed(it, ONE_SECOND_MILLIS)
                    }
                }
            }
        }
        // The first tick runs at once rather than after a second.
        countdownHandler?.post(countdownRunnable!!)
        // Hides the hint text for the duration of the run; stopTest shows it again.
        dndMtv.visibility = View.INVISIBLE
        startStopMb.text = getString(R.string.action_stop)
    }

    /**
     * Called from inside the calibration tick; the old runnable is cleared here and did not repost
     * in that branch, so only the test tick continues. It counts down like calibration but without
     * beeps, and saveTest runs on the tick after the remaining time shows 00:00.
     */
    private fun startTest() {
        isCalibrating = false
        isTesting = true
        clearCountdownHandlerAndRunnable()
        countdownHandler = Handler(mainLooper)
        countdownRunnable = Runnable {
            if (!isTesting) {
                return@Runnable
            }
            when {
                testProgress > TASK_ANS_MONITOR_DURATION -> {
                    saveTest()
                }
                else -> {
                    showRemainingTime(TASK_ANS_MONITOR_DURATION - testProgress)
                    testProgress += ONE_SECOND_MILLIS
                    countdownRunnable?.let {
                        countdownHandler?.postDelayed(it, ONE_SECOND_MILLIS)
                    }
                }
            }
        }
        countdownHandler?.post(countdownRunnable!!)
    }

    private fun saveTest() {
        isTesting = false
        isSavingTest = true
        // Read here, before stopTest at the end clears bpm.
        val bpm = bpm.toImmutableList()
        when {
            // With no readings the user can only acknowledge and leave; otherwise the view model
            // saves, and its observers show the loading dialog and report the outcome.
            bpm.isEmpty() -> {
                when {
                    isFinishing || isDestroyed -> Unit
                    else -> MaterialAlertDialogBuilder(this)
                        .setMessage(R.string.a_ans_monitor_error_empty_bpm)
                        .setPositiveButton(R.string.action_ok) { _, _ ->
                            finish()
                        }
                        .setCancelable(false)
                        .show()
                }
            }
            else -> ansMonitorViewModel.save(bpm)
        }
        // Streams and phase state are torn down whether or not a save was started.
        clearSubscriptions()
        stopTest()
    }

    /**
     * Resets every phase flag, counter, timer and view to the idle state. The button stays
     * disabled until onHeartRateMeasurementChange re-enables it on the next reading, so a run
     * cannot start without live data.
     */
    internal fun stopTest() {
        isCalibrating = false
        isTesting = false
        isSavingTest = false
        clearConnectionHandlerAndRunnable()
        clearCountdownHandlerAndRunnable()
        clearMediaPlayer()
        bpm.clear()
        calibrationProgress = 0
        testProgress = 0
        inTestConnectionReattempts = 0
        scanAttempts = 0
        bleDeviceView.onState(BLEDeviceView.BLEDeviceState.DISCONNECTED)
        infoMtv.text = getString(R.string.a_ans_monitor_info_how_to_start)
        ansMonitorView.setBPM(null)
        dndMtv.visibility = View.VISIBLE
        startStopMb.text = getString(R.string.action_start)
        startStopMb.isEnabled = false
    }

    /**
     * removeCallbacksAndMessages(null) also drops anything else posted to this handler.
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

    /**
     * Stops only a playing player, then resets and releases it so its native resources are freed.
     */
    private fun clearMediaPlayer() {
        mediaPlayer?.also {
            if (it.isPlaying) {
                it.stop()
            }
            it.reset()
            it.release()
        }
        mediaPlayer = null
    }

    /**
     * Disposes every stream but leaves disconnectTriggerSubject alone, as it is a field reused by
     * each connection.
     */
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
     * Filters by the device's name and heart-rate service. RxJava's timeout raises
     * TimeoutException if no result arrives in time: 15 s by default, 10 s for in-test reconnects.
     * Starting a scan clears all streams first.
     */
    private fun scanDevice(scanTimeOut: Long = SCAN_TIMEOUT_MILLIS) {
        bleDeviceView.onState(BLEDeviceView.BLEDeviceState.SCANNING)
        clearSubscriptions()
        scanSubscription = rxBleClient.scanBleDevices(
            BLEDevice.ElreTraANSControl.scanSettings,
            BLEDevice.ElreTraANSControl.scanFilterName,
            BLEDevice.ElreTraANSControl.scanFilterServiceHeartRate,
        )
            .timeout(scanTimeOut, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onScanResult,
                this::onScanError,
            )
    }

    /**
     * Only the first result is used: the scan is disposed so later results are ignored. Connecting
     * waits CONNECTION_DELAY_MILLIS (500 ms) and is skipped if the activity is finishing or
     * destroyed.
     */
    private fun onScanResult(scanResult: ScanResult) {
        clearScanSubscription()
        Handler(mainLooper).postDelayed({
            when {
                isFinishing || isDestroyed -> Unit
                else -> {
                    observeConnectionState(scanResult.bleDevice)
                    connectDevice(scanResult.bleDevice)
                }
            }
        }, CONNECTION_DELAY_MILLIS)
    }

    /**
     * Outside the test, timeouts retry until scanAttempts reaches SCAN_ATTEMPTS_LIMIT: with
     * attempts 0, 1 and 2 the count rises and a new scan starts; at 3 the timeout is reported,
     * giving 4 scans of 15 s. During the test any timeout is reported at once. Reasons in
     * ignorableRxAndroidBleExceptionReasonList are dropped with no retry; other errors are fatal.
     */
    private fun onScanError(throwable: Throwable) {
        when (throwable) {
            is TimeoutException -> {
                when (!isTesting && scanAttempts != SCAN_ATTEMPTS_LIMIT) {
                    true -> scanAttempts++.also { scanDevice() }
                    else -> onScanTimeout()
                }
            }
            is BleScanException -> when (throwable.reason) {
                // Waits until the suggested retry time, computed as that time minus now in
                // milliseconds, then scans again if the activity still lives.
                BleScanException.UNDOCUMENTED_SCAN_THROTTLE -> {
                    val retryDate = throwable.retryDateSuggestion!!
                    Handler(mainLooper).postDelayed(
                        { if (!isFinishing && !isDestroyed) scanDevice() },
                        retryDate.time.minus(System.currentTimeMillis()),
                    )
                }
                in ignorableRxAndroidBleExceptionReasonList -> {}
                else -> onFatalBleException(throwable)
            }
            else -> onFatalBleException(throwable)
        }
    }

    /**
     * Ends any running test, then offers only a button that finishes the activity.
     */
    private fun onScanTimeout() {
        when {
            isFinishing || isDestroyed -> Unit
            else -> {
                if (isTesting) {
                    clearSubscriptions()
                    stopTest()
                }
                MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.a_ble_task_error_scan_timeout)
                    .setPositiveButton(R.string.action_ok) { _, _ ->
                        finish()
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    /**
     * Must be subscribed before connectDevice so the CONNECTING state is seen and the connect
     * timeout armed.
     */
    private fun observeConnectionState(device: RxBleDevice) {
        connectionStateSubscription = device.observeConnectionStateChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onConnectionStateChange)
    }

    /**
     * States other than the three handled, such as disconnecting, are ignored.
     */
    private fun onConnectionStateChange(connectionState: RxBleConnectionState) {
        when (connectionState) {
            RxBleConnectionState.CONNECTING -> onConnecting()
            RxBleConnectionState.CONNECTED -> onConnected()
            RxBleConnectionState.DISCONNECTED -> onDisconnected()
            else -> Unit
        }
    }

    private fun onConnecting() {
        bleDeviceView.onState(BLEDeviceView.BLEDeviceState.CONNECTING)
        // If CONNECTED does not arrive within CONNECTION_TIMEOUT_MILLIS (20 s), the attempt is
        // treated as fatal. onConnected() and stopTest() cancel this timer, and so does a later
        // attempt, which starts its own.
        clearConnectionHandlerAndRunnable()
        connectionHandler = Handler(mainLooper)
        connectionRunnable = Runnable {
            onFatalBleException(TimeoutException("Connecting failed"))
        }
        connectionHandler?.postDelayed(connectionRunnable!!, CONNECTION_TIMEOUT_MILLIS)
    }

    /**
     * Cancels the connect timeout armed in onConnecting.
     */
    private fun onConnected() {
        bleDeviceView.onState(BLEDeviceView.BLEDeviceState.CONNECTED)
        clearConnectionHandlerAndRunnable()
    }

    /**
     * During the test, up to five reconnections are tried: with 0 to 4 used, the count rises and a
     * 10 s scan starts; at 5 the test stops and a dialog explains. Outside the test, including
     * calibration, the run is reset and a normal scan begins.
     */
    private fun onDisconnected() {
        when {
            isTesting -> when (inTestConnectionReattempts == IN_TEST_CONNECTION_REATTEMPT_NUMBER) {
                true -> {
                    stopTest()
                    onNoMoreInTestConnectionReattemptsLeft()
                }
                else -> {
                    bleDeviceView.onState(BLEDeviceView.BLEDeviceState.RECONNECTION)
                    inTestConnectionReattempts++
                    scanDevice(IN_TEST_CONNECTION_REATTEMPT_TIMEOUT_MILLIS)
                }
            }
            else -> {
                stopTest()
                scanDevice()
            }
        }
    }

    /**
     * Unlike the other error dialogs, OK rescans instead of finishing, so the user can try again.
     */
    private fun onNoMoreInTestConnectionReattemptsLeft() {
        when {
            isFinishing || isDestroyed -> Unit
            else -> MaterialAlertDialogBuilder(this)
                .setTitle(R.string.a_ans_monitor_error_connection_lost)
                .setMessage(R.string.a_ans_monitor_check_device_connection_before_trying_again)
                .setPositiveButton(R.string.action_ok) { _, _ -> scanDevice() }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * When the isConnected extension reports a connection, this only emits the disconnect trigger,
     * ending the existing connection stream and opening no new one. Otherwise it connects with
     * autoConnect true, and ReplayingShare replays the latest connection to later subscribers.
     */
    private fun connectDevice(device: RxBleDevice) {
        when {
            device.isConnected() -> disconnectTriggerSubject.onNext(Unit)
            else ->
                connectionSubscription = device.establishConnection(true)
                    .takeUntil(disconnectTriggerSubject)
                    .compose(ReplayingShare.instance())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        this::onConnectionEstablished,
                        this::onConnectionError,
                    )
        }
    }

    /**
     * Both reading streams share this one connection.
     */
    private fun onConnectionEstablished(connection: RxBleConnection) {
        observeRSSIChange(connection)
        observeHeartRateMeasurementChange(connection)
    }

    /**
     * Other errors end the session through onFatalBleException.
     */
    private fun onConnectionError(throwable: Throwable) {
        when (throwable) {
            is BleDisconnectedException -> {} // Handled by onDisconnected()
            else -> onFatalBleException(throwable)
        }
    }

    /**
     * Observable.interval first fires after 2 s, then every 2 s, reading RSSI each time.
     */
    private fun observeRSSIChange(connection: RxBleConnection) {
        rssiSubscription = Observable.interval(2L, TimeUnit.SECONDS)
            .flatMapSingle { connection.readRssi() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onRSSIChange,
                this::onRSSIError,
            )
    }

    private fun onRSSIChange(rssi: Int) {
        bleDeviceView.onRSSI(rssi)
    }

    /**
     * Only RSSI updates stop; the connection and heart-rate stream continue.
     */
    private fun onRSSIError(throwable: Throwable) {
        clearRSSISubscription()
    }

    /**
     * setupNotification emits an observable of notification values, which flatMap flattens into
     * the byte arrays.
     */
    private fun observeHeartRateMeasurementChange(connection: RxBleConnection) {
        // Heart Rate Measurement characteristic
        heartRateMeasurementSubscription = connection.setupNotification(
            UUID.fromString(UUID_CHARACTERISTIC_HEART_RATE_MEASUREMENT),
        )
            .flatMap { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onHeartRateMeasurementChange,
                this::onHeartRateMeasurementError,
            )
    }

    /**
     * Every reading updates the display and enables the button, but only test-phase readings are
     * recorded, as absolute values.
     */
    private fun onHeartRateMeasurementChange(byteArray: ByteArray) {
        startStopMb.isEnabled = true
        val measurement = HeartRateMeasurement(byteArray)
        if (isTesting) {
            bpm.add(measurement.bpm.absoluteValue)
        }
        ansMonitorView.setBPM(measurement.bpm.absoluteValue)
    }

    /**
     * Other errors end the session through onFatalBleException.
     */
    private fun onHeartRateMeasurementError(throwable: Throwable) {
        when (throwable) {
            is BleDisconnectedException -> {} // Handled by onDisconnected()
            else -> onFatalBleException(throwable)
        }
    }

    /**
     * Records the error in Crashlytics even when the activity is going away; the dialog is shown
     * only while it lives, and its only button finishes the activity.
     */
    private fun onFatalBleException(throwable: Throwable) {
        Firebase.crashlytics.recordException(
            throwable,
        )
        when {
            isFinishing || isDestroyed -> Unit
            else -> {
                if (isTesting) {
                    clearSubscriptions()
                    stopTest()
                }
                MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.a_ble_task_error_unhandled_ble_exception)
                    .setPositiveButton(R.string.action_ok) { _, _ ->
                        finish()
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    companion object {
        const val CONNECTION_DELAY_MILLIS = 500L
        const val SCAN_TIMEOUT_MILLIS = 15000L
        /**
         * The first scan plus this many retries, so 4 scans in all.
         */
        const val SCAN_ATTEMPTS_LIMIT = 3 // +1
        const val CONNECTION_TIMEOUT_MILLIS = 20000L
        const val IN_TEST_CONNECTION_REATTEMPT_TIMEOUT_MILLIS = 10000L
        const val IN_TEST_CONNECTION_REATTEMPT_NUMBER = 5
    }
}
