/*
 * Wraps a seek bar together with current-time, remaining-time and live-label views, and switches
 * it between a live look and a video-on-demand look. The host calls showLiveMode or showVodMode,
 * sets the length with initSeekBar or setSeekBarMax, and keeps the bar in step with
 * setCurrentTime, extendMax and setDurationRelatedOnTime. Positions and lengths are whole seconds,
 * held in the bar's progress and max. fastForward and rewind report back through callbacks, and
 * every progress change reaches the host through the listener set by setSeekBarListener.
 */
package es.zenvivex.laligatv.mobile.features.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import com.coliseum.therugbynetwork.R
import fh.formatSeconds
import fh.getColorStateList
import sh.CustomProgressBarBinding

class MbCustomProgressBar(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin default arguments alone give no two-argument Java constructor, and XML layout
     * inflation calls the (Context, AttributeSet) one.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val binding =
        CustomProgressBarBinding.inflate(LayoutInflater.from(context), this, true)

    val seekbarProgress: Long
        get() = binding.seekBar.progress.toLong()

    fun showLiveMode(
        isLiveNow: Boolean, isTimeshift: Boolean,
        liveLabelClicked: () -> Unit
    ) {
        with(binding) {
            liveLabel.isSelected = isLiveNow
            liveLabel.visibility = View.VISIBLE
            remainingTime.visibility = View.GONE
            seekBar.progressDrawable =
                context.getDrawable(R.drawable.live_seekbar)
            seekBar.thumbTintList =
                getColorStateList(context, R.color.live_event)
            // Without timeshift, the bar only shows that the event is live. Touches are swallowed,
            // the thumb is hidden, and a max and progress of 1 draw the bar full.
            if (!isTimeshift) {
                seekBar.setOnTouchListener { _, _ -> true }
                seekBar.thumbTintList =
                    getColorStateList(context, android.R.color.transparent)
                currentTime.visibility = View.GONE
                seekBar.max = 1
                seekBar.progress = 1
            } else {
                currentTime.visibility = View.VISIBLE
            }
            bindLiveLabelClick(binding, liveLabelClicked)
        }
    }

    fun showVodMode() {
        with(binding) {
            currentTime.visibility = View.VISIBLE
            remainingTime.visibility = View.VISIBLE
            liveLabel.visibility = View.GONE
            // Returning false hands touches back to the seek bar, which undoes the blocking
            // listener set for plain live mode.
            seekBar.setOnTouchListener { _, _ -> false }
            seekBar.progressDrawable =
                context.getDrawable(R.drawable.vod_seekbar)
            seekBar.progress = 0
            seekBar.thumbTintList = getColorStateList(context, R.color.on_content_vod)
        }
    }

    fun fastForward(
        secondsToForward: Int,
        onCurrentSecond: (Float) -> Unit,
        forwardResultInSeconds: (Int) -> Unit,
    ) {
        with(binding) {
            // The check is strictly greater. For example, progress 100 plus 10 with max 600 moves
            // to 110 and reports 110f and 10. Progress 590 plus 10 gives 600, which is not above
            // the max, so the else branch runs.
            if (seekBar.max > seekBar.progress + secondsToForward) {
                seekBar.progress += secondsToForward
                onCurrentSecond(seekBar.progress.toFloat())
                forwardResultInSeconds(secondsToForward)
            } else {
                // Clamps to the end. onCurrentSecond is not called here, but the requested seconds
                // are still reported.
                seekBar.progress = seekBar.max
                forwardResultInSeconds(secondsToForward)
            }
        }
    }

    fun initSeekBar(initTime: Double) {
        with(binding) {
            // The fraction is truncated: 125.9 becomes 125. The max is set first, because the
            // bar clamps progress to the max it has.
            initTime.toInt().let {
                seekBar.max = it
                seekBar.progress = it
            }
        }
    }

    fun isLiveLabelSelected() = binding.liveLabel.isSelected

    fun rewind(
        secondsToRewind: Int, onCurrentSecond: (Float) -> Unit, rewindResultInSeconds: (Int) -> Unit
    ) {
        with(binding) {
            // Progress 30 minus 10 gives 20 and reports 10. Progress 10 minus 10 gives 0, which is
            // not above 0, so the else branch runs and reports 0.
            if (seekBar.progress - secondsToRewind > 0) {
                seekBar.progress -= secondsToRewind
                onCurrentSecond(seekBar.progress.toFloat())
                rewindResultInSeconds(secondsToRewind)
            } else {
                seekBar.progress = 0
                rewindResultInSeconds(0)
            }
        }
    }

    fun bindLiveLabelClick(
        customProgressBarBinding: CustomProgressBarBinding,
        liveLabelClicked: () -> Unit
    ) {
        customProgressBarBinding.liveLabel.setOnClickListener {
            // Acts only when the label is not selected, so repeat taps at the live edge do nothing
            // until setLiveLabelSelected(false) clears it.
            if (!customProgressBarBinding.liveLabel.isSelected) {
                customProgressBarBinding.liveLabel.isSelected = true
                liveLabelClicked()
            }
        }
    }

    fun setSeekBarListener(
        onProgressChanged: (seekBar: SeekBar?, progress: Int) -> Unit, // changed progress
        onStartTrackingTouch: () -> Unit,
        onStopTrackingTouch: () -> Unit,
    ) {
        binding.seekBar.setOnSeekBarChangeListener(
            SeekBarListener(
                onProgressChanged,
                onStartTrackingTouch,
                onStopTrackingTouch
            )
        )
    }

    fun extendMax(isLiveNow: Boolean) {
        with(binding) {
            // Grows the bar by one second. When live, the progress follows the new max so the
            // thumb stays at the end.
            seekBar.max++
            if (isLiveNow) seekBar.progress = seekBar.max
        }
    }

    fun setCurrentTime(currentTimeString: String, isLiveNow: Boolean, lastSecond: Int) {
        with(binding) {
            currentTime.text = currentTimeString
            // In live mode the text still updates, but the progress is left to extendMax.
            if (!isLiveNow) {
                seekBar.progress = lastSecond
            }
        }
    }

    fun setDurationRelatedOnTime(currentTime: Int) {
        with(binding) {
            // For example, max 600 and currentTime 150 give 450 seconds, which is passed to
            // formatSeconds.
            val vodRemainingTime = seekBar.max - currentTime
            remainingTime.text = vodRemainingTime.formatSeconds()
        }
    }

    fun setLiveLabelSelected(selected: Boolean) {
        binding.liveLabel.isSelected = selected
    }

    fun setSeekBarMax(timeInSeconds: Int) {
        binding.seekBar.max = timeInSeconds
    }

    class SeekBarListener(
        private val progressChangedCallback: (seekBar: SeekBar?, progress: Int) -> Unit,
        private val startTrackingCallback: () -> Unit,
        private val stopTrackingCallback: () -> Unit,
    ): SeekBar.OnSeekBarChangeListener {
        /**
         * fromUser is dropped, so the callback cannot tell a drag from progress set in code, such
         * as by fastForward or rewind.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            progressChangedCallback(seekBar, progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            startTrackingCallback()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            stopTrackingCallback()
        }
    }
}
