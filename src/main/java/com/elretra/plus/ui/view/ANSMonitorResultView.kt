/*
 * Shows an RMSSD reading as text and moves an indicator image vertically, so that its top margin
 * shrinks as RMSSD grows and a value of 250 or more sits at the top.
 */
package com.elretra.plus.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.elretra.plus.R
import com.elretra.plus.utils.dpToPx
import com.google.android.material.textview.MaterialTextView

import kotlin.math.roundToInt

class ANSMonitorResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val resultIndicatorAciv: AppCompatImageView
    private val mtvRmssd: MaterialTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_ans_monitor_result, this, true)
        resultIndicatorAciv = findViewById(R.id.aciv_result_indicator)
        mtvRmssd = findViewById(R.id.mtv_rmssd)
    }

    /**
     * The text shows the value clamped to 0..250 and rounded, but the margin uses the raw value.
     * For example, 40.0 gives text 40 and a 210 dp margin converted to pixels, while 300.0 gives
     * text 250 and a margin of 0.
     */
    fun setRMSSD(rmssd: Double) {
        val finalRMSSD = when {
            rmssd > 250.0 -> 250
            rmssd < 0.0 -> 0
            else -> rmssd.roundToInt()
        }
        mtvRmssd.text = context.getString(R.string.v_ans_monitor_result_rmssd, finalRMSSD)
        val finalDistance = if (rmssd < 250) {
            val distance = 250.0 - rmssd
            dpToPx(context, distance.toFloat())
        } else {
            0
        }

        // The cast requires the indicator's parent to be a LinearLayoutCompat. Assigning
        // layoutParams back makes the new margin take effect.
        val layoutParams = resultIndicatorAciv.layoutParams as LinearLayoutCompat.LayoutParams
        layoutParams.topMargin = finalDistance.toInt()
        resultIndicatorAciv.layoutParams = layoutParams
    }
}
