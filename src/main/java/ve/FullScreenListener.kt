/*
 * Reports the player's full-screen changes.
 */
package ve

import es.zenvivex.laligatv.mobile.features.views.DeviceOrientationChangeListener

/** Told when the player controls enter or leave full screen. */
interface FullScreenListener {
    /**
     * state tells which orientation full screen was entered in.
     */
    fun onFullScreenEntered(state: DeviceOrientationChangeListener.STATE)
    fun onFullScreenExited()
}
