/*
 * Fills a biofeedback result panel. Breath-rate data goes to a child BiofeedbackBreathRateView,
 * while the RMSSD value and the focus value each place an indicator image through its top margin.
 * The three setters touch separate views, so they can be called in any order, and each call
 * overwrites only its own indicator's margin.
 */
package com.elretra.plus.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.elretra.plus.R
import com.elretra.plus.data.view.BiofeedbackTypeView
import com.elretra.plus.utils.dpToPx
import com.google.android.material.textview.MaterialTextView
import kotlin.math.roundToInt

class BiofeedbackResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * These are the inclusive bounds of the middle focus band that setFocus uses.
         */
        private const val FOCUS_YELLOW_UPPER_LIMIT = 1.01
        private const val FOCUS_YELLOW_LOWER_LIMIT = 0.99
    }

    private val biofeedbackBreathRateView: BiofeedbackBreathRateView

    private val mtvRmssd: MaterialTextView

    private val rmssdResultIndicatorAciv: AppCompatImageView

    private val focusResultIndicatorAciv: AppCompatImageView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_biofeedback_result, this, true)

        biofeedbackBreathRateView = findViewById(R.id.biofeedback_breath_rate_view)
        rmssdResultIndicatorAciv = findViewById(R.id.aciv_rmssd_result_indicator)
        focusResultIndicatorAciv = findViewById(R.id.aciv_focus_result_indicator)
        mtvRmssd = findViewById(R.id.mtv_rmssd)
    }

    fun setBreathRateView(
        biofeedbackType: BiofeedbackTypeView,
        targetBreathRate: Double,
        averageBreathRate: Double?
    ) {
        // On every call, type and target reach the child before the average does.
        biofeedbackBreathRateView.initWithBiofeedbackTypeAndTargetBreathRate(
            biofeedbackType,
            targetBreathRate
        )
        biofeedbackBreathRateView.setAverageBreathRate(averageBreathRate)
    }

    fun setRMSSD(rmssd: Double) {
        // The text is clamped to 0..250 and rounded to the nearest integer, so 42.6 shows as 43
        // and 300 shows as 250.
        val displayedRmssd = if (rmssd > 250) {
            250
        } else if (rmssd < 0) {
            0
        } else {
            rmssd.roundToInt()
        }

        mtvRmssd.text =
            context.getString(R.string.v_biofeedback_result_rmssd, displayedRmssd)

        // Higher RMSSD moves the indicator up the 250 dp scale
        val marginSpace: Number = if (rmssd >= 250) {
            0
        } else {
            dpToPx(context, (250 - rmssd).toFloat())
        }

        val layoutParams =
            rmssdResultIndicatorAciv.layoutParams as LinearLayoutCompat.LayoutParams
        layoutParams.topMargin = marginSpace.toInt()
        rmssdResultIndicatorAciv.layoutParams = layoutParams
    }

    fun setFocus(focus: Double) {
        // Values from 0.99 to 1.01 inclusive, and NaN, sit in the middle at 90 dp. Higher values
        // go up to 30 dp and lower ones down to 150 dp; e.g. 1.005 gives 90 dp.
        val marginTopPx = when {
            focus > FOCUS_YELLOW_UPPER_LIMIT -> dpToPx(context, 30f)
            focus < FOCUS_YELLOW_LOWER_LIMIT -> dpToPx(context, 150f)
            else -> dpToPx(context, 90f)

        }
        val layoutParams =
            focusResultIndicatorAciv.layoutParams as LinearLayoutCompat.LayoutParams
        layoutParams.topMargin = marginTopPx.toInt()
        focusResultIndicatorAciv.layoutParams = layoutParams
    }

}
