/*
 * Wraps an OrientationEventListener and keeps the last reported side in last, so callbacks fire
 * only on a change. enable starts sensing only when the device can detect orientation. disable
 * pauses sensing and keeps last. release also clears last, so the next landscape reading is
 * reported again.
 */
package es.zenvivex.laligatv.mobile.features.views

import android.app.Activity
import android.view.OrientationEventListener

/**
 * Follows the device's physical orientation while enabled: turning it to either landscape calls
 * onRotate once with the side, turning it back to portrait calls onPortrait once.
 */
class DeviceOrientationChangeListener(
    activity: Activity,
    private val onRotate: (STATE) -> Unit,
    private val onPortrait: () -> Unit
) {
    enum class STATE { LANDSCAPE, REVERSE_LANDSCAPE }

    private var last: STATE? = null

    private val listener = object : OrientationEventListener(activity) {
        override fun onOrientationChanged(orientation: Int) {
            if (orientation == ORIENTATION_UNKNOWN) return
            // Readings in the gaps are dropped and keep the previous state: 45 or 200 returns
            // early, 90 gives REVERSE_LANDSCAPE, 270 gives LANDSCAPE, and 10 or 350 gives portrait
            // (null).
            val state = when (orientation) {
                in 60..120 -> STATE.REVERSE_LANDSCAPE
                in 240..300 -> STATE.LANDSCAPE
                in 0..30, in 330..359 -> null
                else -> return
            }
            // last starts as null, so a portrait reading right after construction or release calls
            // nothing.
            if (state == last) return
            last = state
            if (state != null) onRotate(state) else onPortrait()
        }
    }

    fun enable() {
        if (listener.canDetectOrientation()) listener.enable()
    }

    fun disable() = listener.disable()

    fun release() {
        listener.disable()
        last = null
    }
}
