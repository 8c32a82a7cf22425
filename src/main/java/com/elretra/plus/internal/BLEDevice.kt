/*
 * Holds the RxAndroidBle scan setup for finding the device: low-latency settings that report every
 * matching advertisement, plus two alternative filters, one matching the advertised name and one
 * matching the heart rate service UUID.
 */
package com.elretra.plus.internal

import android.os.ParcelUuid
import com.elretra.plus.utils.UUID_SERVICE_HEART_RATE
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings

sealed class BLEDevice {
    val scanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
        .build()

    object ElreTraANSControl : BLEDevice() {
        const val NAME = "ElreTra"
        // Matches only devices advertising exactly this name.
        val scanFilterName = ScanFilter.Builder()
            .setDeviceName(NAME)
            .build()
        val scanFilterServiceHeartRate = ScanFilter.Builder()
            .setServiceUuid(ParcelUuid.fromString(UUID_SERVICE_HEART_RATE))
            .build()
    }
}
