/*
 * Shows an NQ result as a total-score text plus an indicator image whose top margin is picked from
 * fixed score bands. The layout is inflated into this frame in init, and both child views are
 * looked up once, before setNQTotalScore can run. One call updates both the text and the image
 * position.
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

class NQResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val resultIndicatorAciv: AppCompatImageView
    private val mtvNqTotalScore: MaterialTextView;

    init {
        LayoutInflater.from(context).inflate(R.layout.view_nq_result, this, true)
        resultIndicatorAciv = findViewById(R.id.aciv_result_indicator)
        mtvNqTotalScore = findViewById(R.id.mtv_nq_total_score);
    }

    fun setNQTotalScore(nqTotalScore: Int) {

        mtvNqTotalScore.text = context.getString(R.string.v_nq_result_total_score, nqTotalScore)

        // Lower scores push the image further down. For example, 5 gives 210 dp, 15 gives 150 dp,
        // 20 gives 90 dp, and 24 gives 30 dp. A negative score also falls into the else band.
        val newTopMargin: Float = when (nqTotalScore) {
            in 0..9 -> {
                dpToPx(
                    context,
                    210f
                )
            }
            in 10..18 -> {
                dpToPx(
                    context,
                    150f
                )
            }
            in 19..23 -> {
                dpToPx(
                    context,
                    90f
                )
            }
            else -> {
                dpToPx(
                    context,
                    30f
                )
            }

        }
        (resultIndicatorAciv.layoutParams as LinearLayoutCompat.LayoutParams).apply {
            // The cast needs a LinearLayoutCompat parent in view_nq_result; reassigning the params
            // on the next line requests a relayout.
            topMargin = newTopMargin.toInt()
            resultIndicatorAciv.layoutParams = this
        }
    }
}
