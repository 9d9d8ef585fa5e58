/*
 * Wraps a platform CountDownTimer that start creates and stop cancels. Because start always stops
 * any running timer first, calling it twice never leaves two timers counting.
 */
package fh

import android.os.CountDownTimer

/**
 * Counts down to startDate (epoch milliseconds) once a second, giving the milliseconds left; when
 * the date is reached (or already past on start) countDownStop runs.
 */
class CountDown(
    private val startDate: Long,
    private val countDown: (Long) -> Unit,
    private val countDownStop: () -> Unit
) {
    private var timer: CountDownTimer? = null

    fun start() {
        stop()
        // The time left is measured once, at start. For example, a date 90 s ahead gives ticks
        // from about 90000 ms down, once a second.
        val left = startDate - System.currentTimeMillis()
        if (left <= 0) {
            countDownStop()
            return
        }
        timer = object : CountDownTimer(left, 1000L) {
            override fun onTick(millisUntilFinished: Long) = countDown(millisUntilFinished)
            override fun onFinish() = countDownStop()
        }.start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }
}
