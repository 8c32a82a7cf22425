/*
 * Inflates a layout and shows a heart rate in beats per minute as text.
 */
package com.elretra.plus.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.elretra.plus.R
import com.google.android.material.textview.MaterialTextView

class ANSMonitorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val bpmMtv: MaterialTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_ans_monitor, this, true)
        bpmMtv = findViewById(R.id.mtv_bpm)
    }

    /**
     * A null rate shows the three-dashes placeholder string instead of a number, so callers can
     * blank the display by passing null.
     */
    fun setBPM(bpm: Int?) {
        bpmMtv.text = bpm?.toString() ?: context.getString(R.string.common_three_dashes)
    }
}
