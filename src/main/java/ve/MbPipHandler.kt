/*
 * Keeps the player view's screen on for as long as picture-in-picture lasts.
 */
package ve

import android.app.Activity
import android.view.View

/** Keeps the screen on while the player is in picture-in-picture. */
class MbPipHandler(private val activity: Activity, private val view: View) {

    /**
     * Only keepScreenOn changes; the activity's mode is left to the caller.
     */
    fun enterPip() {
        view.keepScreenOn = true
    }

    fun exitPip() {
        view.keepScreenOn = false
    }
}
