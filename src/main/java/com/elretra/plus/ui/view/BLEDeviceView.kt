/*
 * Displays a Bluetooth LE device's name, its connection state and a signal-strength icon. RSSI
 * readings passed to onRSSI are kept in a short newest-first history. The icon level is chosen
 * from the whole history, so one strong or weak reading cannot change it alone. onState updates
 * the state text and, on disconnection, resets the icon and empties the history.
 */
package com.elretra.plus.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.elretra.plus.R
import com.google.android.material.textview.MaterialTextView

class BLEDeviceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val deviceNameMtv: MaterialTextView
    private val signalAciv: AppCompatImageView
    private val connectionInfoMtv: MaterialTextView
    /**
     * The four signal icons are loaded once and reused. signal3 is shown for the strongest
     * readings, and signal0 for the weakest or after a disconnection.
     */
    private val signal0: Drawable?
    private val signal1: Drawable?
    private val signal2: Drawable?
    private val signal3: Drawable?
    private var rssiHysteresisList: MutableList<Int>

    init {
        LayoutInflater.from(context).inflate(R.layout.view_ble_device, this, true)
        deviceNameMtv = findViewById(R.id.mtv_device_name)
        signalAciv = findViewById(R.id.aciv_signal)
        connectionInfoMtv = findViewById(R.id.mtv_connection_info)
        signal0 = ContextCompat.getDrawable(context, R.drawable.ic_signal_0)
        signal1 = ContextCompat.getDrawable(context, R.drawable.ic_signal_1)
        signal2 = ContextCompat.getDrawable(context, R.drawable.ic_signal_2)
        signal3 = ContextCompat.getDrawable(context, R.drawable.ic_signal_3)

        rssiHysteresisList = mutableListOf()
    }

    fun setDeviceName(@StringRes resourceId: Int) {
        setDeviceName(context.resources.getString(resourceId))
    }

    fun setDeviceName(deviceName: String) {
        deviceNameMtv.text = deviceName
    }

    /**
     * The newest reading goes first. Once a sixth arrives, the oldest is dropped so five remain,
     * and the icon shows the highest level that every kept reading meets. For example, -60, -65,
     * -69, -66, -62 fails -67 because of -69 but all meet -70, giving signal2. The first five
     * readings after creation or a disconnect always show signal1.
     */
    fun onRSSI(rssi: Int) {
        rssiHysteresisList.add(0, rssi)
        if (rssiHysteresisList.size > 5) {
            rssiHysteresisList.removeAt(rssiHysteresisList.size - 1)
            signalAciv.setImageDrawable(
                when {
                    rssiHysteresisList.all { it >= -67 } -> signal3
                    rssiHysteresisList.all { it >= -70 } -> signal2
                    rssiHysteresisList.all { it >= -80 } -> signal1
                    else -> signal0
                }
            )
        } else {
            signalAciv.setImageDrawable(signal1)
        }
    }

    /**
     * Clearing the history on disconnect means the next five readings again show signal1 before
     * any level is computed.
     */
    fun onState(state: BLEDeviceState) {
        if (state == BLEDeviceState.DISCONNECTED) {
            signalAciv.setImageDrawable(signal0)
            rssiHysteresisList.clear()
        }

        // The when covers every BLEDeviceState, so adding a state needs a new string branch here
        // or the code will not compile.
        connectionInfoMtv.text = context.resources.getString(
            when (state) {
                BLEDeviceState.CONNECTING -> R.string.v_ble_device_state_connecting
                BLEDeviceState.CONNECTED -> R.string.v_ble_device_state_connected
                BLEDeviceState.DISCONNECTED -> R.string.v_ble_device_state_disconnected
                BLEDeviceState.DISCONNECTING -> R.string.v_ble_device_state_disconnecting
                BLEDeviceState.RECONNECTION -> R.string.v_ble_device_state_reconnection
                BLEDeviceState.SCANNING -> R.string.v_ble_device_state_scanning
            }
        )
    }

    enum class BLEDeviceState {
        CONNECTED, CONNECTING, DISCONNECTED, DISCONNECTING, RECONNECTION, SCANNING
    }
}
