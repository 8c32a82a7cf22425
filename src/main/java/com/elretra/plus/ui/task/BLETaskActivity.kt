/*
 * Holds a BLE task screen back until its runtime permissions, Bluetooth adapter and location
 * services are all in place. checkMissingPermissionsAndFeatures first calls onWaitingToBeReady,
 * then stops at the first missing item and shows a matching rationale dialog; it calls onReady
 * only when everything passes. The check runs on each resume, after each permission result, on
 * Bluetooth state and location provider broadcasts, and when the location settings screen returns.
 * Each dialog's positive button starts the step that fixes the problem, and that step's outcome
 * leads back into the same check. Cancel finishes the activity.
 */
package com.elretra.plus.ui.task

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.elretra.plus.R
import com.elretra.plus.ext.hasPermission
import com.elretra.plus.ext.isIntentSafe
import com.elretra.plus.ext.isLocationEnabled
import com.elretra.plus.ext.requestPermissionsSafely
import com.elretra.plus.utils.REQUEST_CODE_BLE_ALLOW_LOCATION_PERMISSIONS
import com.elretra.plus.utils.REQUEST_CODE_BLE_BLUETOOTH_SCAN_PERMISSIONS
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.exceptions.BleScanException
import javax.inject.Inject

@Suppress("LeakingThis")
abstract class BLETaskActivity : CompletableTaskActivity {

    /**
     * Each missing prerequisite that showRationale can explain. The value is kept in
     * rationaleCurrent so the Bluetooth receiver can tell whether the open dialog is the
     * Bluetooth-off one.
     */
    enum class Rationale {
        BLUETOOTH_SCAN_PERMISSION_NOT_GRANTED,
        BLUETOOTH_SCAN_PERMISSION_DENIED,
        LOCATION_PERMISSION_NOT_GRANTED,
        LOCATION_PERMISSION_DENIED,
        BLUETOOTH_NOT_ENABLED,
        LOCATION_SERVICES_NOT_ENABLED,
    }

    /**
     * The last rationale dialog that was shown. showRationale checks its isShowing flag so that a
     * second dialog never stacks on top of it.
     */
    private var rationaleAlertDialog: AlertDialog? = null
    /**
     * Set each time a dialog is built and never cleared, so it names the last dialog shown even
     * after that dialog closes.
     */
    private var rationaleCurrent: Rationale? = null

    /**
     * Injected. Both the check and the location permission dialog read its recommended scan
     * permissions, so it must be set before onResume.
     */
    @Inject
    protected lateinit var rxBleClient: RxBleClient

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while the task runs; onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The receivers stay registered from create to destroy, so broadcasts that arrive while
        // paused still run the check.
        registerReceivers()
    }

    override fun onResume() {
        super.onResume()
        // Re-runs the full check whenever the user returns, for example from the app details
        // settings screen. That screen is opened with plain startActivity, which gives no result
        // callback.
        checkMissingPermissionsAndFeatures()
    }

    override fun onPause() {
        super.onPause()
        // Tells the subclass to stop while the screen is not in front; only a later check can lead
        // back to onReady.
        onWaitingToBeReady()
    }

    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        unregisterReceivers()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            // Scan (location) permissions
            REQUEST_CODE_BLE_ALLOW_LOCATION_PERMISSIONS -> {
                // Only the first grant result is read. An empty array, which Android delivers when
                // the request is interrupted, counts as denied.
                val permissionsGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (permissionsGranted) {
                    checkMissingPermissionsAndFeatures()
                } else {
                    // After a denial the settings dialog is shown instead of asking again.
                    showRationale(Rationale.LOCATION_PERMISSION_DENIED)
                }
            }
            // Bluetooth connect permission
            REQUEST_CODE_BLE_BLUETOOTH_SCAN_PERMISSIONS -> {
                val permissionsGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (permissionsGranted) {
                    checkMissingPermissionsAndFeatures()
                } else {
                    showRationale(Rationale.BLUETOOTH_SCAN_PERMISSION_DENIED)
                }
            }
            else -> {
                // Any other request code goes to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Called only after every permission and feature check has passed.
     */
    abstract fun onReady()

    /**
     * Called at the start of every check and on every pause, so it can run several times in a row
     * before onReady.
     */
    abstract fun onWaitingToBeReady()

    private fun checkMissingPermissionsAndFeatures() {
        // The subclass is put into waiting first, so a failed check leaves it waiting and only a
        // full pass reaches onReady.
        onWaitingToBeReady()

        // On API 31 and later, BLUETOOTH_CONNECT is checked first; if it is missing, its rationale
        // is shown and the other checks are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                showRationale(Rationale.BLUETOOTH_SCAN_PERMISSION_NOT_GRANTED)
                return
            }
        }

        // Every permission the BLE client recommends for scanning must be held; an empty list
        // counts as granted.
        val permissionsGranted = rxBleClient.recommendedScanRuntimePermissions
            .map { permission -> hasPermission(permission) }
            .all { it }

        if (permissionsGranted) {
            // A null adapter means the device has no Bluetooth. This leads to an error dialog that
            // finishes the activity, not to a rationale.
            val bluetoothAdapter: BluetoothAdapter? =
                ((getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter)

            // Checked in order: adapter, Bluetooth on, then location services. Only the first
            // failure is shown. For example, with Bluetooth and location both off, only the
            // Bluetooth dialog appears; the location dialog comes on the next check, after
            // STATE_ON.
            when {
                bluetoothAdapter == null -> {
                    onErrorBluetoothNotSupported()
                    return
                }
                !bluetoothAdapter.isEnabled -> {
                    showRationale(Rationale.BLUETOOTH_NOT_ENABLED)
                    return
                }
                !isLocationEnabled() -> {
                    showRationale(Rationale.LOCATION_SERVICES_NOT_ENABLED)
                    return
                }
                else -> {
                    onReady()
                }
            }
        } else {
            // This rationale is shown when any recommended scan permission is missing, whatever
            // kind it is.
            showRationale(Rationale.LOCATION_PERMISSION_NOT_GRANTED)
        }
    }

    // Broadcast receivers
    private val bluetoothStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.action)) {
                return
            }

            // A missing extra yields ERROR, which matches no branch. The transitional TURNING_ON
            // and TURNING_OFF states are ignored as well.
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                BluetoothAdapter.STATE_ON -> {
                    // The Bluetooth dialog must be closed here because showRationale drops new
                    // requests while a dialog is showing; otherwise it would block the next
                    // rationale.
                    if (rationaleCurrent == Rationale.BLUETOOTH_NOT_ENABLED) {
                        rationaleAlertDialog?.dismiss()
                    }
                    checkMissingPermissionsAndFeatures()
                }
                BluetoothAdapter.STATE_OFF -> {
                    // Turning Bluetooth off sends the subclass back to waiting and brings up the
                    // Bluetooth rationale through the check.
                    checkMissingPermissionsAndFeatures()
                }
            }
        }
    }

    private val locationServicesBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Fires on any change to location providers, so the check reacts both when location is
            // turned on and when it is turned off.
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.action)) {
                checkMissingPermissionsAndFeatures()
            }
        }
    }

    private fun registerReceivers() {
        var filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothStateReceiver, filter)

        filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        registerReceiver(locationServicesBroadcastReceiver, filter)
    }

    /**
     * Pairs with registerReceivers and is called only from onDestroy.
     */
    private fun unregisterReceivers() {
        unregisterReceiver(bluetoothStateReceiver)

        unregisterReceiver(locationServicesBroadcastReceiver)
    }

    // Launchers
    private val enableBluetooth: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (Activity.RESULT_OK != result.resultCode) {
                // Declining the system enable prompt ends the task. Success runs no check here;
                // the STATE_ON broadcast does that.
                finish()
            }
        }

    /**
     * Both launchers are created during construction because the Activity Result API requires
     * registration before the activity is started. The settings screen's result code is ignored;
     * what counts is whether location is now on, and if not, the task finishes.
     */
    private val enableGPS: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (isLocationEnabled()) {
                checkMissingPermissionsAndFeatures()
            } else {
                finish()
            }
        }

    // Dialogues
    private fun showRationale(rationale: Rationale) {
        // While any rationale is open, further calls are dropped, so rapid broadcasts cannot stack
        // dialogs; a new reason appears only after the open dialog closes.
        if (rationaleAlertDialog?.isShowing == true) return

        rationaleCurrent = rationale
        val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(this)
        with(builder) {
            // Repeats the caller's API 31 guard, since the BLUETOOTH_CONNECT constant only exists
            // from that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && rationale == Rationale.BLUETOOTH_SCAN_PERMISSION_NOT_GRANTED) {
                setMessage(R.string.a_ble_task_rationale_scan_permission_not_granted)
                setPositiveButton(R.string.action_ok) { _, _ ->
                    requestPermissionsSafely(
                        arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                        REQUEST_CODE_BLE_BLUETOOTH_SCAN_PERMISSIONS
                    )
                }
            } else if (rationale == Rationale.BLUETOOTH_SCAN_PERMISSION_DENIED) {
                setMessage(R.string.a_ble_task_rationale_scan_permission_denied)
                // Opens this app's details page in system settings, where a denied permission can
                // be granted by hand; onResume then picks up the change.
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$packageName")
                )
                // If no activity can handle the intent, the only option offered is to finish.
                if (isIntentSafe(intent)) {
                    setPositiveButton(R.string.action_settings) { _, _ ->
                        startActivity(intent)
                    }
                } else {
                    setPositiveButton(R.string.action_ok) { _, _ ->
                        finish()
                    }
                }
            } else if (rationale == Rationale.LOCATION_PERMISSION_NOT_GRANTED) {
                setMessage(R.string.a_ble_task_rationale_location_permission_not_granted)
                setPositiveButton(R.string.action_ok) { _, _ ->
                    val permissions = rxBleClient.recommendedScanRuntimePermissions
                    // Asks for the full recommended scan set; the answer arrives in
                    // onRequestPermissionsResult.
                    requestPermissionsSafely(permissions, REQUEST_CODE_BLE_ALLOW_LOCATION_PERMISSIONS)
                }
            } else if (rationale == Rationale.LOCATION_PERMISSION_DENIED) {
                setMessage(R.string.a_ble_task_rationale_location_permission_denied)
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$packageName")
                )
                if (isIntentSafe(intent)) {
                    setPositiveButton(R.string.action_settings) { _, _ -> startActivity(intent) }
                } else {
                    setPositiveButton(R.string.action_ok) { _, _ -> finish() }
                }
            } else if (rationale == Rationale.BLUETOOTH_NOT_ENABLED) {
                setMessage(R.string.a_ble_task_rationale_bluetooth_not_enabled)
                setPositiveButton(R.string.action_ok) { _, _ ->
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    // The result is handled by the enableBluetooth launcher.
                    enableBluetooth.launch(enableBtIntent)
                }
            } else if (rationale == Rationale.LOCATION_SERVICES_NOT_ENABLED) {
                setMessage(R.string.a_ble_task_rationale_location_services_not_enabled)
                setPositiveButton(R.string.action_ok) { _, _ ->
                    val enableLocationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // The return is handled by the enableGPS launcher.
                    enableGPS.launch(enableLocationIntent)
                }
            }
            // Every rationale has a Cancel that finishes, and back and outside taps are disabled,
            // so the user has to choose.
            setNegativeButton(R.string.action_cancel) { _, _ -> finish() }
            setCancelable(false)
        }
        // The shown dialog is stored so that later calls can check whether it is still open.
        rationaleAlertDialog = builder.show()
    }

    /**
     * Not stored in rationaleAlertDialog, so the isShowing guard does not apply to it; OK finishes
     * the activity.
     */
    private fun onErrorBluetoothNotSupported() {
        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.a_ble_task_error_bluetooth_not_available)
            .setPositiveButton(R.string.action_ok) { _, _ ->
                finish()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Scan error reasons that subclasses can filter out. Each matches a condition this class
     * already handles with its own dialog or error: Bluetooth off or absent, location permission
     * missing, location services off.
     */
    protected val ignorableRxAndroidBleExceptionReasonList: List<Int> = listOf(
        BleScanException.BLUETOOTH_DISABLED,
        BleScanException.BLUETOOTH_NOT_AVAILABLE,
        BleScanException.LOCATION_PERMISSION_MISSING,
        BleScanException.LOCATION_SERVICES_DISABLED,
    )
}
