/*
 * Fills a ProgressBar over a fixed number of seconds, ticking every 100 ms, then runs onDone.
 */
package ve

import android.os.CountDownTimer
import android.widget.ProgressBar

/**
 * Fills a progress bar over the given seconds, then runs onDone. cancel stops it without running
 * onDone.
 */
class ProgressCircleManager(
    private val seconds: Int,
    private val progressBar: ProgressBar,
    private val onDone: () -> Unit
) {
    private var timer: CountDownTimer? = null

    fun start() {
        // Cancelling first means a second start never leaves two timers filling the same bar.
        cancel()
        // The bar counts milliseconds: 5 seconds gives a max of 5000.
        progressBar.max = seconds * 1000
        progressBar.progress = 0
        timer = object : CountDownTimer(seconds * 1000L, 100L) {
            override fun onTick(millisUntilFinished: Long) {
                // Progress is the time elapsed: with 5 s and 3200 ms left, progress is 1800.
                progressBar.progress = (seconds * 1000L - millisUntilFinished).toInt()
            }

            override fun onFinish() {
                // Set to the max because the last tick may come up to 100 ms before the end.
                progressBar.progress = progressBar.max
                onDone()
            }
        }.start()
    }

    /**
     * The bar keeps the progress it had; only the timer stops, and onDone does not run.
     */
    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
