/*
 * Shows an MUS result as a count text plus an indicator image whose top margin follows the total
 * score. The layout is inflated into this frame in init and both child views are looked up once,
 * so either setter can be called any time after construction.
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

class MUSResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val resultIndicatorAciv: AppCompatImageView
    private val mtvMusCount: MaterialTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mus_result, this, true)
        resultIndicatorAciv = findViewById(R.id.aciv_result_indicator)
        mtvMusCount = findViewById(R.id.mtv_mus_count);
    }

    fun setMUSCount(musCount: Int) {
        mtvMusCount.text = context.getString(R.string.v_mus_result_count, musCount)
    }

    fun setMUSTotalScore(musTotalScore: Int) {
        // The margin in dp drops 2 per score point from 200: a score of 0 gives 200 dp, 40 gives
        // 120 dp, 100 gives 0 dp.
        val newTopMargin = dpToPx(
            context,
            (200 - musTotalScore * 2).toFloat()
        )
        (resultIndicatorAciv.layoutParams as LinearLayoutCompat.LayoutParams).apply {
            // The cast needs the image's parent in view_mus_result to be a LinearLayoutCompat, or
            // it throws ClassCastException; toInt drops the fractional pixel.
            topMargin = newTopMargin.toInt()
            // Assigning the params back asks for a new layout, so the new margin shows on screen.
            resultIndicatorAciv.layoutParams = this
        }
    }
}
