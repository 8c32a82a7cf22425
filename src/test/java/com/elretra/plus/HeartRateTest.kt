package com.elretra.plus

import com.elretra.plus.internal.HeartRateMeasurement
import com.elretra.plus.internal.HeartRateVariability
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

/** The strap's Heart Rate Measurement bytes and the breath rate the biofeedback steers by. */
class HeartRateTest {

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun `heart rate measurements parse in 8- and 16-bit forms with RR intervals in 1 1024 s`() {
        // Flags 0x16: 8-bit rate, contact detected, RR present; 72 bpm; RR 1024 and 853.
        val eight = HeartRateMeasurement(bytes(0x16, 72, 0x00, 0x04, 0x55, 0x03))
        assertEquals(72, eight.bpm)
        assertNull(eight.energy)
        assertArrayEquals(intArrayOf(1024, 853), eight.rrInterval)

        // Flags 0x17: 16-bit rate, little-endian 0x012C = 300 bpm; RR 0xFFFF stays unsigned.
        val sixteen = HeartRateMeasurement(bytes(0x17, 0x2C, 0x01, 0xFF, 0xFF))
        assertEquals(300, sixteen.bpm)
        assertArrayEquals(intArrayOf(65535), sixteen.rrInterval)

        // Flags 0x06: no RR intervals.
        assertArrayEquals(intArrayOf(), HeartRateMeasurement(bytes(0x06, 200)).rrInterval)

        // A lone byte after the last whole RR pair is dropped.
        assertArrayEquals(intArrayOf(1024), HeartRateMeasurement(bytes(0x16, 72, 0x00, 0x04, 0x55)).rrInterval)
    }

    /** One bpm per beat, the rate swinging with the breath. */
    private fun beatsBreathing(breathsPerMinute: Double, seconds: Double): List<Int> {
        val bpm = mutableListOf<Int>()
        var t = 0.0
        while (t < seconds) {
            val beat = (60 + 6 * sin(2 * PI * t * breathsPerMinute / 60)).roundToInt()
            bpm += beat
            t += 60.0 / beat
        }
        return bpm
    }

    @Test
    fun `the breath rate is the rhythm in the heart rate, and an empty series has none`() {
        assertEquals(6.0, HeartRateVariability.getBreathRate(beatsBreathing(6.0, 120.0)), 0.25)
        assertEquals(10.0, HeartRateVariability.getBreathRate(beatsBreathing(10.0, 60.0)), 0.25)
        assertThrows(NoSuchElementException::class.java) { HeartRateVariability.getBreathRate(emptyList()) }
    }
}
