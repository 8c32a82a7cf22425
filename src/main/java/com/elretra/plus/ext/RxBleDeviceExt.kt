/*
 * True only in the CONNECTED state; connecting or disconnecting count as not connected.
 */
package com.elretra.plus.ext

import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice

fun RxBleDevice.isConnected(): Boolean {
    return connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
}
