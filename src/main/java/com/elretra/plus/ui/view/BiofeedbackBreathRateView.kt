/*
 * Shows a biofeedback type, an optional description, a target breath rate and a measured breath
 * rate whose coloured dot reflects how far it is from the target.
 * initWithBiofeedbackTypeAndTargetBreathRate stores the target. It must run before
 * setAverageBreathRate is given a finite value, because showBreathRate reads that target. Colour
 * filters for the three bands are built once and applied to a fresh circle drawable on each
 * update.
 */
package com.elretra.plus.ui.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible

import com.elretra.plus.R
import com.elretra.plus.data.view.BiofeedbackTypeView
import com.elretra.plus.utils.BIOFEEDBACK_THRESHOLD_BREATH_RATE_AVERAGE
import com.elretra.plus.utils.BIOFEEDBACK_THRESHOLD_BREATH_RATE_GREAT
import com.elretra.plus.utils.getBiofeedbackTypeStringResId
import com.google.android.material.textview.MaterialTextView

import java.math.RoundingMode

import kotlin.math.abs
import kotlin.properties.Delegates

class BiofeedbackBreathRateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val biofeedbackTypeMtv: MaterialTextView
    private val biofeedbackDescriptionMtv: MaterialTextView
    private val targetBreathRateMtv: MaterialTextView
    private val breathRateMtv: MaterialTextView
    private val colorFilterBreathRateGreat: PorterDuffColorFilter
    private val colorFilterBreathRateAverage: PorterDuffColorFilter
    private val colorFilterBreathRateBad: PorterDuffColorFilter
    /**
     * Delegates.notNull throws IllegalStateException if this is read before
     * initWithBiofeedbackTypeAndTargetBreathRate assigns it.
     */
    private var targetBreathRate: Double by Delegates.notNull()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_biofeedback_breath_rate, this, true)
        biofeedbackTypeMtv = findViewById(R.id.mtv_biofeedback_type)
        biofeedbackDescriptionMtv = findViewById(R.id.mtv_biofeedback_description)
        targetBreathRateMtv = findViewById(R.id.mtv_target_breath_rate)
        breathRateMtv = findViewById(R.id.mtv_breath_rate)
        // SRC_IN tints the circle icon's opaque pixels with the band colour while keeping its
        // shape.
        colorFilterBreathRateGreat = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorBiofeedbackBreathRateGreat), PorterDuff.Mode.SRC_IN)
        colorFilterBreathRateAverage = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorBiofeedbackBreathRateAverage), PorterDuff.Mode.SRC_IN)
        colorFilterBreathRateBad = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorBiofeedbackBreathRateBad), PorterDuff.Mode.SRC_IN)
    }

    fun initWithBiofeedbackTypeAndTargetBreathRate(
        biofeedbackType: BiofeedbackTypeView,
        breathRate: Double,
        biofeedbackDescription: String? = null
    ) {
        val biofeedbackTypeStringResId = getBiofeedbackTypeStringResId(biofeedbackType)
        // The formatted string is parsed as HTML, so markup in the resource is rendered as styling
        // rather than shown as text.
        biofeedbackTypeMtv.text = HtmlCompat.fromHtml(
            resources.getString(
                R.string.v_biofeedback_breath_rate_type,
                resources.getString(biofeedbackTypeStringResId)
            ),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // A null description leaves the description view's text and visibility as they were.
        if (biofeedbackDescription != null) {
            biofeedbackDescriptionMtv.text = biofeedbackDescription
            biofeedbackDescriptionMtv.isVisible = true
        }
        targetBreathRate = breathRate
        // The target is passed as a Double format argument to the resource string.
        targetBreathRateMtv.text = resources.getString(R.string.v_biofeedback_breath_rate_target, breathRate)
    }

    fun setAverageBreathRate(breathRate: Double?) {
        // Null, NaN or infinite averages clear both the text and the coloured dot.
        if (breathRate == null || !breathRate.isFinite()) {
            hideBreathRate()
        } else {
            showBreathRate(breathRate, R.string.v_biofeedback_breath_rate_average)
        }
    }

    /**
     * Only the text and the dot are cleared; the text view itself stays visible.
     */
    private fun hideBreathRate() {
        breathRateMtv.text = null
        breathRateMtv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    private fun showBreathRate(breathRate: Double, @StringRes resourceId: Int) {
        // mutate() gives this drawable its own state, so setting a colour filter does not tint
        // other uses of the same circle resource. If the drawable cannot be loaded, the method
        // returns without changing the display.
        val drawable = ContextCompat
            .getDrawable(context, R.drawable.ic_circle)
            ?.mutate()
            ?: return
        // The gap to the target is floored to two decimals before it is compared with the
        // thresholds. For example, a target of 6.0 and a rate of 6.127 give a gap of about 0.127,
        // which is floored to 0.12.
        val distance = abs(targetBreathRate - breathRate).toBigDecimal().setScale(2, RoundingMode.FLOOR).toDouble()
        drawable.colorFilter = when {
            distance <= BIOFEEDBACK_THRESHOLD_BREATH_RATE_GREAT -> colorFilterBreathRateGreat
            distance <= BIOFEEDBACK_THRESHOLD_BREATH_RATE_AVERAGE -> colorFilterBreathRateAverage
            else -> colorFilterBreathRateBad
        }
        breathRateMtv.isVisible = true
        breathRateMtv.text = context.resources.getString(resourceId, breathRate)
        breathRateMtv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }
}
