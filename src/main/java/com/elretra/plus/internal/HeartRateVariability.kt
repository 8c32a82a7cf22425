package com.elretra.plus.internal

import kotlin.math.pow

/**
 * The working lists live in this object and are shared by every call; getBreathRate clears them
 * after each result.
 */
object HeartRateVariability {

    private const val LFS = 0.04
    private const val OFAC = 4

    private val beats = mutableListOf<Double>()
    private val rrs = mutableListOf<Double>()
    private val fpsd = mutableListOf<Double>()
    private val psd = mutableListOf<Double>()

    /**
     * It returns the respiration rate calculated by the heart rate in bpm input by an RR list
     * derived from the heart rate. Are computed the Lomb-Scargle periodogram,
     * and then performed peak detection.
     *
     * @param bpm
     *
     * @return The breath rate of the input
     * */
    @Throws(NoSuchElementException::class)
    fun getBreathRate(bpm: List<Int>): Double {
        // An empty list makes beats.last() throw NoSuchElementException.
        computeRRsAndBeats(bpm.toIntArray())
        computeLomb()
        // Converts Hz to breaths per minute: a 0.25 Hz peak gives 15.
        val breathRate = computeBreathFrequency() * 60
        beats.clear()
        rrs.clear()
        fpsd.clear()
        psd.clear()
        return breathRate
    }

    /**
     * Converted bpm(rates) to a cumulative list of rr intervals
     *
     * @param bpm
     *
     * @see rrs
     * @see beats
     * */
    @Throws(NoSuchElementException::class)
    private fun computeRRsAndBeats(bpm: IntArray) {
        for (e in bpm) {
            // 60 bpm gives 1000 ms. The beats list holds cumulative seconds, so 60 then 75 bpm
            // give 1.0 s and 1.8 s.
            val rr = 60 * 1000.0 / e
            rrs.add(rr)
            if (beats.isNotEmpty()) {
                beats.add(beats.last() + rr / 1000)
            } else {
                beats.add(rr / 1000)
            }
        }
    }

    /**
     * Computed the Lomb-Scargle periodogram.
     *
     * @see fpsd
     * @see psd
     * */
    @Throws(NoSuchElementException::class)
    private fun computeLomb() {
        var wk1: Double
        var wk2: Double
        var c: Double
        var s: Double
        var c2wt: Double
        var s2wt: Double
        var wt: Double
        var t1: Double
        var t2: Double
        var num: Double
        var den: Double
        var freqi: Double
        var mean: Double
        // Number of frequencies tested: 10 samples give 20.
        val n: Int = rrs.size * OFAC / 2

        // Step between tested frequencies; beats running from 1 s to 8 s give 1/31 Hz.
        val minHz = 1.0 / (beats.last() * OFAC - beats.first())
        val avgTime = beats.first() + (beats.last() * 0.5)

        val wp = mutableListOf<Double>()
        val ws = mutableListOf<Double>()
        val wc = mutableListOf<Double>()

        val wc1 = mutableListOf<Double>()
        val ws1 = mutableListOf<Double>()

        mean = 0.0
        for ((i, e) in rrs.withIndex()) {
            wt = (beats[i] - avgTime) * 2.0 * Math.PI * minHz
            // Equals cos(wt) - 1, the per-step term used by the rotation below.
            wp.add(-2 * (Math.sin(wt * 0.5).pow(2)))
            ws.add(Math.sin(wt))
            wc1.add(Math.cos(wt))
            ws1.add(ws[i])
            mean += e
        }
        mean /= rrs.size
        rrs.forEach { e ->
            wc.add(e - mean)
        }

        freqi = minHz
        for (i in 0 until n) {
            wk2 = 0.0; wk1 = wk2
            for (k in rrs.indices) {
                c = wc1[k]
                s = ws1[k]
                wk2 += s * c
                wk1 += (c - s) * (c + s)
            }

            // Phase offset that decouples the sine and cosine sums at this frequency.
            wt = 0.5 * Math.atan2(2.0 * wk2, wk1)

            c2wt = Math.cos(wt)
            s2wt = Math.sin(wt)

            t1 = 0.0; t2 = t1; den = t2; num = den

            for (k in rrs.indices) {
                c = wc1[k]
                s = ws1[k]
                val cwt = s * c2wt - c * s2wt
                val swt = c * c2wt + s * s2wt
                den += cwt * cwt
                num += swt * swt
                t1 += cwt * wc[k]
                t2 += swt * wc[k]

                val ck: Double = wc1[k]
                val sk: Double = ws1[k]
                val cc: Double = wp[k]
                val ss: Double = ws[k]
                // Rotates each sample's angle by its own step without new sin or cos calls, so at
                // step i the pair holds the angle for frequency (i + 1) * minHz.
                wc1[k] = ck * cc - sk * ss + ck
                ws1[k] = cc * sk + ck * ss + sk
            }
            fpsd.add(freqi)
            psd.add(0.5 * (t1 * t1 / den + t2 * t2 / num) / n) // normalised periodogram
            freqi += minHz
        }
    }

    /**
     * Compute the main peak of the spectrum, must higher than [LFS]
     * The breath rate is the freq value of the peak
     *
     * @return The breath rate freq value
     *
     * @see [LFS]
     * */
    private fun computeBreathFrequency(): Double {
        var freq = Double.NEGATIVE_INFINITY
        var amp = 0.0
        psd.forEachIndexed { index, d ->
            if (fpsd[index] > LFS && d > amp) {
                amp = d
                freq = fpsd[index]
            }
        }
        return freq
    }
}
