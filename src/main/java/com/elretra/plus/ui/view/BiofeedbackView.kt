/*
 * Runs a looping paced-breathing cycle of inhale, optional hold, exhale and optional second hold,
 * and separately shows a heart rate figure that clears itself. initWithConfig stores the
 * configuration and derives each phase's length through setBreathRate; start resets the view and
 * enters the first phase through update. Each phase sets its label, animates one of two progress
 * bars, and for inhale or exhale fades a looping sound. When a phase's animator finishes on its
 * own, the sound is silenced and onNextBiofeedbackAction picks the next phase and calls update
 * again, so the cycle runs until stop or detach. initWithConfig must come before setBreathRate or
 * start, because both read the lateinit config.
 */
package com.elretra.plus.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.elretra.plus.R
import com.elretra.plus.data.view.BreathingTypeView
import com.elretra.plus.data.view.TaskDetailsView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import kotlin.math.abs

/**
 * A view displaying a biofeedback visualization, including progress bars for inhaling, holding, and exhaling,
 * and a text showing the current BPM.
 *
 * @constructor Inflates the view with layout and initializes UI elements and sound pool.
 */
class BiofeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers run in declaration order, so the layout must be inflated here, above
     * the findViewById lookups below; otherwise those lookups would find nothing.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_biofeedback, this, true)
    }

    private val inhaleExhaleLpi = findViewById<LinearProgressIndicator>(R.id.lpi_inhale_exhale)
    private val holdLpi = findViewById<LinearProgressIndicator>(R.id.lpi_hold)
    private val breathingActionMtv = findViewById<MaterialTextView>(R.id.mtv_breathing_action)
    private val bpmMtv = findViewById<MaterialTextView>(R.id.mtv_bpm)

    /**
     * BPM clearing and the volume fade steps are posted here, so both run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val clearBPMRunnable = Runnable { setBPM(null) }

    /**
     * Set only by initWithConfig; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var config: TaskDetailsView.Biofeedback

    /**
     * Phase lengths in milliseconds. A zero hold or hold2 length makes onNextBiofeedbackAction
     * skip that phase.
     */
    private var inhaleDuration = 0.0
    private var holdDuration = 0.0
    private var hold2Duration = 0.0
    private var exhaleDuration = 0.0

    /**
     * Read by the animator update listener to choose which bar to move, and by
     * onNextBiofeedbackAction to choose the next phase.
     */
    private var biofeedbackAction = BiofeedbackAction.INHALE

    /**
     * After animateProgressView, at most one of these is non-null, because stopProgressAnimation
     * clears both before one is created.
     */
    private var inhaleExhaleValueAnimator: ValueAnimator? = null
    private var holdValueAnimator: ValueAnimator? = null

    private val audioAttributes = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        .setUsage(AudioAttributes.USAGE_MEDIA)
        .build()

    private val soundPool = SoundPool.Builder()
        .setAudioAttributes(audioAttributes)
        .setMaxStreams(SOUND_POOL_MAX_STREAMS)
        .build()
        .also {
            // As each sound finishes loading, it starts looping (-1) at zero volume, and the stream
            // that play returns is kept. It only becomes audible through the setVolume calls in
            // playAudio.
            it.setOnLoadCompleteListener { soundPool, sampleId, status ->
                val streamId = soundPool.play(sampleId, 0F, 0F, 1, -1, 1F)
                // Any sample other than the inhale sample is stored as the exhale stream. Pausing
                // right away keeps the loop silent until playAudio resumes it.
                if (sampleId == inhaleSampleId) inhaleStreamId = streamId else exhaleStreamId = streamId
                soundPool.pause(streamId)
            }
        }

    /**
     * Keeps the fade step that is currently posted so stopAudio can remove it.
     */
    private var soundRunnable: Runnable? = null
    private val inhaleSampleId: Int = soundPool.load(context, R.raw.inhale, 1)
    private val exhaleSampleId: Int = soundPool.load(context, R.raw.exhale, 1)
    /**
     * These stay 0 until the matching sample finishes loading.
     */
    private var inhaleStreamId = 0
    private var exhaleStreamId = 0

    /**
     * Initializes the biofeedback view with the given configuration.
     *
     * @param config The biofeedback configuration.
     */
    fun initWithConfig(config: TaskDetailsView.Biofeedback) {
        this.config = config
        setBreathRate(config.breathRate)
        // The hold bar is shared by HOLD and HOLD2, so it is hidden only when both percentages are
        // zero.
        if (config.holdPercentage == 0.0 && config.hold2Percentage == 0.0) {
            holdLpi.visibility = View.GONE
        }
    }

    /**
     * Sets the BPM (beats per minute) value to be displayed.
     *
     * @param bpm The BPM value.
     */
    fun setBPM(bpm: Int?) {
        bpmMtv.text = bpm?.toString() ?: context.getString(R.string.common_three_dashes)
        // Each call restarts the timer, so the display falls back to dashes 1.5 s after the last
        // value. Clearing goes through this method too and posts nothing more.
        mainHandler.removeCallbacks(clearBPMRunnable)
        if (bpm != null) mainHandler.postDelayed(clearBPMRunnable, CLEAR_BPM_DELAY)
    }

    /**
     * Sets the breath rate.
     *
     * @param breathRate The current breath rate.
     */
    fun setBreathRate(breathRate: Double) {
        // The rate moves one step toward the target. With a target of 6 and a current rate of 8,
        // the step gives 7.0, so a breath lasts 60 / 7 ≈ 8.571 s. An inhalePercentage of 0.4 then
        // gives about 3428.6 ms. The percentages are used as fractions. A running animator keeps
        // its old duration; the new values apply when the next phase starts.
        val breathDuration = 60 / getNextBreathRate(breathRate, config.breathRate)
        exhaleDuration = config.exhalePercentage * breathDuration * 1000
        inhaleDuration = config.inhalePercentage * breathDuration * 1000
        holdDuration = config.holdPercentage * breathDuration * 1000
        hold2Duration = config.hold2Percentage * breathDuration * 1000
    }

    /**
     * Starts the biofeedback visualization.
     */
    fun start() {
        // Stopping first cancels any running phase and fade and resets to INHALE, so every start
        // begins a fresh cycle.
        stop()
        update()
    }

    /**
     * Stops the biofeedback visualization.
     */
    fun stop() {
        stopProgressAnimation()
        stopAudio()
        inhaleExhaleLpi.progress = 0
        holdLpi.progress = 0
        breathingActionMtv.text = context.resources.getString(R.string.common_three_dashes)
        biofeedbackAction = BiofeedbackAction.INHALE
    }

    /**
     * The view leaves with its screen: the cycle stops and the sounds are released.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
        // stop runs first, so no fade step remains posted that would touch the pool after it is
        // released.
        soundPool.release()
    }

    /**
     * Updates the UI and animations based on the current biofeedback action.
     */
    private fun update() {
        // The bar and the sound read the same phase duration, so the fade and the fill end
        // together.
        updateBreathingActionMtv()
        animateProgressView()
        playAudio()
    }

    /**
     * Updates the text displayed for the current breathing action.
     */
    private fun updateBreathingActionMtv() {
        // For mixed breathing types, the inhale label follows the first part of the name and the
        // exhale label follows the second. For example, NOSE_IN_MOUTH_OUT maps to inhale nose and
        // exhale mouth.
        val resId = when (biofeedbackAction) {
            BiofeedbackAction.INHALE -> when (config.breathingType) {
                BreathingTypeView.NONE -> R.string.v_biofeedback_inhale
                BreathingTypeView.NOSE, BreathingTypeView.NOSE_IN_MOUTH_OUT -> R.string.v_biofeedback_inhale_nose
                BreathingTypeView.MOUTH, BreathingTypeView.MOUTH_IN_NOSE_OUT -> R.string.v_biofeedback_inhale_mouth
            }
            BiofeedbackAction.HOLD, BiofeedbackAction.HOLD2 -> R.string.v_biofeedback_hold
            BiofeedbackAction.EXHALE -> when (config.breathingType) {
                BreathingTypeView.NONE -> R.string.v_biofeedback_exhale
                BreathingTypeView.NOSE, BreathingTypeView.MOUTH_IN_NOSE_OUT -> R.string.v_biofeedback_exhale_nose
                BreathingTypeView.MOUTH, BreathingTypeView.NOSE_IN_MOUTH_OUT -> R.string.v_biofeedback_exhale_mouth
            }
        }
        breathingActionMtv.text = context.resources.getString(resId)
    }

    /**
     * Animates the appropriate progress indicator based on the current breathing action.
     */
    private fun animateProgressView() {
        // Clears the previous animator without letting it fire its end callback.
        stopProgressAnimation()
        when (biofeedbackAction) {
            BiofeedbackAction.INHALE -> {
                inhaleExhaleValueAnimator = createProgressValueAnimator(0, inhaleExhaleLpi.max, inhaleDuration.toLong())
            }
            BiofeedbackAction.HOLD, BiofeedbackAction.HOLD2 -> {
                // The hold bar changes direction on each hold. From 0 it fills to max, and from
                // any other value it drains to 0. So HOLD fills the bar and the following HOLD2
                // empties it.
                val from = when (holdLpi.progress) {
                    0 -> 0
                    else -> holdLpi.max
                }
                val to = when (from) {
                    0 -> holdLpi.max
                    else -> 0
                }
                val duration = when (biofeedbackAction) {
                    BiofeedbackAction.HOLD -> holdDuration
                    else -> hold2Duration
                }.toLong()
                holdValueAnimator = createProgressValueAnimator(from, to, duration)
            }
            BiofeedbackAction.EXHALE -> {
                inhaleExhaleValueAnimator = createProgressValueAnimator(inhaleExhaleLpi.max, 0, exhaleDuration.toLong())
            }
        }
        // Only the animator created above is non-null, so only one bar moves.
        inhaleExhaleValueAnimator?.start()
        holdValueAnimator?.start()
    }

    /**
     * Plays the corresponding audio cue for the current biofeedback action.
     */
    private fun playAudio() {
        // Holds are silent. The previous phase's animator end has already silenced both streams
        // through stopAudio.
        if (biofeedbackAction == BiofeedbackAction.HOLD || biofeedbackAction == BiofeedbackAction.HOLD2) {
            return
        }

        val streamId: Int
        val duration: Long
        var volume: Float
        var volumeTarget: Float

        if (biofeedbackAction == BiofeedbackAction.INHALE) {
            streamId = inhaleStreamId
            duration = inhaleDuration.toLong()
            volume = 0.3F
            volumeTarget = 1F
        } else {
            streamId = exhaleStreamId
            duration = exhaleDuration.toLong()
            volume = 1F
            volumeTarget = 0F
        }

        // An inhale of 3000 ms gives 15 steps of 0.7 / 15 ≈ 0.047, raising the volume from 0.3 to
        // about 1.0. An exhale falls from 1.0 toward 0.
        val volumeUpdateSteps = duration / SOUND_POOL_VOLUME_UPDATE_MILLIS
        val volumeUpdateChange = abs(volumeTarget - volume) / volumeUpdateSteps.toFloat()

        soundPool.setVolume(streamId, volume, volume)
        soundPool.resume(streamId)

        // The step posts itself again without end. Only stopAudio removes it, and stopAudio is
        // called at each animator end and in stop.
        soundRunnable = Runnable {
            volume = when (biofeedbackAction) {
                BiofeedbackAction.INHALE -> volume + volumeUpdateChange
                else -> volume - volumeUpdateChange
            }
            soundPool.setVolume(streamId, volume, volume)
            mainHandler.postDelayed(soundRunnable!!, SOUND_POOL_VOLUME_UPDATE_MILLIS)
        }

        mainHandler.postDelayed(soundRunnable!!, SOUND_POOL_VOLUME_UPDATE_MILLIS)
    }

    /**
     * Stops any active audio cues.
     */
    private fun stopAudio() {
        // Both streams are paused whichever one played. Zeroing their volume keeps a later resume
        // from being audible before playAudio sets the starting level.
        soundRunnable?.let { mainHandler.removeCallbacks(it) }
        soundPool.setVolume(inhaleStreamId, 0F, 0F)
        soundPool.setVolume(exhaleStreamId, 0F, 0F)
        soundPool.pause(inhaleStreamId)
        soundPool.pause(exhaleStreamId)
    }

    /**
     * Gets the next breath rate value towards the target.
     */
    private fun getNextBreathRate(current: Double, target: Double): Double {
        // A rate within ±0.05 of the target snaps to the target.
        if (target - BREATH_RATE_ABSOLUTE_OFFSET <= current && current <= target + BREATH_RATE_ABSOLUTE_OFFSET) {
            return target
        }
        // Otherwise the rate moves one value along the grid 4, 4.5, 5, 5.5, 6, 6.5, 7, 8, 9, 10
        // toward the target. For example, 5.2 with a target of 6 gives 5.5, and 12 with a target
        // of 6 gives 10.0.
        if (current < target) {
            if (current < 4.0) {
                return 4.0
            } else if (current < 4.5) {
                return 4.5
            } else if (current < 5.0) {
                return 5.0
            } else if (current < 5.5) {
                return 5.5
            } else if (current < 6.0) {
                return 6.0
            } else if (current < 6.5) {
                return 6.5
            } else if (current < 7.0) {
                return 7.0
            } else if (current < 8.0) {
                return 8.0
            } else if (current < 9.0) {
                return 9.0
            } else {
                return 10.0
            }
        }
        if (current > target) {
            if (current > 10.0) {
                return 10.0
            } else if (current > 9.0) {
                return 9.0
            } else if (current > 8.0) {
                return 8.0
            } else if (current > 7.0) {
                return 7.0
            } else if (current > 6.5) {
                return 6.5
            } else if (current > 6.0) {
                return 6.0
            } else if (current > 5.5) {
                return 5.5
            } else if (current > 5.0) {
                return 5.0
            } else if (current > 4.5) {
                return 4.5
            } else {
                return 4.0
            }
        }
        // Any two ordinary numbers match one of the branches above; a NaN input fails every
        // comparison and ends here.
        error("")
    }

    /**
     * Creates a [ValueAnimator] for progress values.
     */
    private fun createProgressValueAnimator(from: Int, to: Int, duration: Long): ValueAnimator {
        return ValueAnimator.ofInt(from, to).apply {
            this.duration = duration
            this.interpolator = LinearInterpolator()
            // The bar is chosen from the current phase, not from which animator sent the update.
            addUpdateListener {
                when (biofeedbackAction) {
                    BiofeedbackAction.INHALE, BiofeedbackAction.EXHALE -> inhaleExhaleLpi.progress = it.animatedValue as Int
                    BiofeedbackAction.HOLD, BiofeedbackAction.HOLD2 -> holdLpi.progress = it.animatedValue as Int
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Animation end is the only place the cycle advances. Cancels made through
                // stopProgressAnimation never reach it, because the listeners are removed first.
                override fun onAnimationEnd(animation: Animator) {
                    stopAudio()
                    onNextBiofeedbackAction()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * Stops any active progress animations.
     */
    private fun stopProgressAnimation() {
        // On Android, cancel also calls onAnimationEnd. Removing the listeners first stops a
        // cancel from advancing the phase and starting update again.
        inhaleExhaleValueAnimator?.removeAllListeners()
        inhaleExhaleValueAnimator?.cancel()
        inhaleExhaleValueAnimator = null
        holdValueAnimator?.removeAllListeners()
        holdValueAnimator?.cancel()
        holdValueAnimator = null
    }

    /**
     * Moves to the next biofeedback action in the sequence (e.g., INHALE -> HOLD -> EXHALE).
     */
    private fun onNextBiofeedbackAction() {
        biofeedbackAction = when (biofeedbackAction) {
            // The full cycle is INHALE → HOLD → EXHALE → HOLD2 → INHALE, and a hold with zero
            // length is skipped.
            BiofeedbackAction.INHALE -> if (holdDuration == 0.0) BiofeedbackAction.EXHALE else BiofeedbackAction.HOLD
            BiofeedbackAction.HOLD -> BiofeedbackAction.EXHALE
            BiofeedbackAction.HOLD2 -> BiofeedbackAction.INHALE
            BiofeedbackAction.EXHALE -> if (hold2Duration == 0.0) BiofeedbackAction.INHALE else BiofeedbackAction.HOLD2
        }
        update()
    }

    /**
     * Represents the possible biofeedback actions (INHALE, HOLD, EXHALE, HOLD2).
     */
    enum class BiofeedbackAction { INHALE, HOLD, HOLD2, EXHALE }

    companion object {
        /**
         * 1500 ms without a new BPM value returns the display to dashes. 0.05 is the
         * breaths-per-minute tolerance used by getNextBreathRate.
         */
        private const val CLEAR_BPM_DELAY = 1500L
        private const val BREATH_RATE_ABSOLUTE_OFFSET = 0.05

        // Interval between the volume steps of the audio cue.
        private const val SOUND_POOL_VOLUME_UPDATE_MILLIS = 200L
        /**
         * Two streams are enough for the inhale loop and the exhale loop.
         */
        private const val SOUND_POOL_MAX_STREAMS = 2
    }
}
