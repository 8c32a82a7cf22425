/*
 * Parses one heart rate measurement notification from a byte array whose first byte is a flags
 * field. Each optional field present is read in order from index 1: bpm as 8 or 16 bits, the
 * 16-bit energy value if flagged, then 16-bit little-endian RR intervals until the array ends.
 */
package com.elretra.plus.internal

import java.nio.ByteBuffer
import java.nio.ByteOrder

class HeartRateMeasurement(byteArray: ByteArray) {
    class Flags(flags: Byte) {
        val heartRateValueFormat = flags.toInt() and 0x01
        /**
         * Two bits, so the value ranges from 0 to 3; the other flags are single bits.
         */
        val sensorContactStatus = flags.toInt() shr 1 and 0x03
        val energyExpendedStatus = flags.toInt() shr 3 and 0x01
        val rrInterval = flags.toInt() shr 4 and 0x01
    }

    val flags: Flags
    var bpm: Int
    var energy: Int?
    var rrInterval: IntArray

    init {
        flags = Flags(byteArray[0])

        var i = 1
        bpm = if (flags.heartRateValueFormat == 0) {
            // The mask reads the byte as unsigned, so 0xC8 gives 200 rather than -56.
            byteArray[i++].toInt() and 0xFF
        } else {
            ByteBuffer.wrap(byteArrayOf(byteArray[i++], byteArray[i++])).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xFFFF
        }

        energy = if (flags.energyExpendedStatus == 0) null
        else ByteBuffer.wrap(byteArrayOf(byteArray[i++], byteArray[i++])).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xFFFF

        // Example: bytes 10 48 20 03 give flags with format 0, no energy and RR present, so bpm is
        // 0x48 = 72 and one interval 0x0320 = 800. An odd trailing byte throws after i has moved
        // past the end, so that byte is dropped and the loop stops.
        rrInterval = if (flags.rrInterval == 1) {
            val list = mutableListOf<Int>()
            while (i < byteArray.size) {
                try {
                    list += ByteBuffer.wrap(
                        byteArrayOf(
                            byteArray[i++],
                            byteArray[i++]
                        )
                    ).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xFFFF
                } catch (e: IndexOutOfBoundsException) {
                }
            }
            list.toIntArray()
        } else intArrayOf()
    }
}
