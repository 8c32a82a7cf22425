/*
 * Shows where a live breath rate sits against a target by moving an indicator image to one of five
 * left margins, with a label only in the two outer bands. initWithTargetBreathRate must run once
 * before showBreathRhythm receives a non-null rate. A null rate hides the view, and each non-null
 * call shows it again.
 */
package com.elretra.plus.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.elretra.plus.R
import com.elretra.plus.utils.dpToPx
import com.google.android.material.textview.MaterialTextView
import kotlin.properties.Delegates

class BiofeedbackBreathRhythmView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val breathRhythmMtv: MaterialTextView

    private val breathRhythmIndicatorAciv: AppCompatImageView

    /**
     * Throws IllegalStateException if read before initWithTargetBreathRate, so that must run
     * before showBreathRhythm gets a non-null rate.
     */
    private var targetBreathRate: Double by Delegates.notNull()

    init {
        // Inflating with attachToRoot true adds the layout's children to this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context)
            .inflate(R.layout.view_biofeedback_breath_rhythm, this, true)

        breathRhythmMtv = findViewById(R.id.mtv_breath_rhythm)
        breathRhythmIndicatorAciv = findViewById(R.id.aciv_breath_rhythm_indicator)
    }

    fun initWithTargetBreathRate(targetBreathRate: Double) {
        this.targetBreathRate = targetBreathRate
    }

    fun showBreathRhythm(currentBreathRate: Double?) {
        if (currentBreathRate == null) {
            hide()
            return
        }

        // Deviation from the target rate picks one of five indicator positions (left margin in dp)
        val diff = currentBreathRate - targetBreathRate
        // Bands: diff below -0.4 gives 25, -0.4 up to but not including -0.2 gives 75, -0.2 to 0.2
        // inclusive gives 125, above 0.2 up to 0.4 gives 175, and anything else, NaN included,
        // gives 225; e.g. target 6.0 and current 5.7 give diff -0.3 and 75 dp.
        val marginDp = when {
            diff < -0.4 -> 25
            diff < -0.2 && diff >= -0.4 -> 75
            diff in -0.2..0.2 -> 125
            diff > 0.2 && diff <= 0.4 -> 175
            else -> 225
        }

        // Setting null in the middle bands clears a label left by an earlier call.
        breathRhythmMtv.text = when (marginDp) {
            25 -> context.resources.getString(R.string.v_biofeedback_breath_rhythm_too_slow)
            225 -> context.resources.getString(R.string.v_biofeedback_breath_rhythm_too_fast)
            else -> null
        }

        // The cast needs the indicator's parent to be a LinearLayoutCompat; assigning the params
        // back applies the new margin.
        val layoutParams =
            breathRhythmIndicatorAciv.layoutParams as LinearLayoutCompat.LayoutParams
        layoutParams.leftMargin = dpToPx(context, marginDp.toFloat()).toInt()
        breathRhythmIndicatorAciv.layoutParams = layoutParams

        visibility = View.VISIBLE
    }

    fun hide() {
        // INVISIBLE keeps the view's space, so the surrounding layout does not shift.
        visibility = View.INVISIBLE
    }

}
