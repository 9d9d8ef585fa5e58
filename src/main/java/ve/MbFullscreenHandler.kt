/*
 * Switches the activity between full screen and portrait and remembers which state it is in.
 * Entering sets the requested orientation, adds the window's fullscreen flag and hides the system
 * bars in sticky immersive mode. Exiting returns to portrait and shows the bars again.
 * toggleFullscreen flips between the two states, while onOrientationChanged only ever enters full
 * screen.
 */
package ve

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.WindowManager
import es.zenvivex.laligatv.mobile.features.views.DeviceOrientationChangeListener

/**
 * Puts the activity in full screen (landscape, no system bars) and back. A rotation to landscape
 * enters full screen in that orientation.
 */
class MbFullscreenHandler(private val activity: Activity, private val view: View) {

    /**
     * Set by enter and cleared by exit; it is the state toggleFullscreen and isFullscreen read.
     */
    private var fullscreen = false

    fun isFullscreen(): Boolean = fullscreen

    fun toggleFullscreen() {
        // The sensor landscape orientation lets full screen follow the device between the two
        // landscape sides.
        if (fullscreen) exit() else enter(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
    }

    fun onOrientationChanged(state: DeviceOrientationChangeListener.STATE) {
        // Only the two landscape states enter full screen, and any other state changes nothing.
        // Full screen is only left through toggleFullscreen.
        when (state) {
            DeviceOrientationChangeListener.STATE.LANDSCAPE -> enter(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            DeviceOrientationChangeListener.STATE.REVERSE_LANDSCAPE -> enter(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
        }
    }

    private fun enter(orientation: Int) {
        fullscreen = true
        activity.requestedOrientation = orientation
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // With IMMERSIVE_STICKY, a swipe from the edge shows the bars for a moment, and they hide
        // again without a call here.
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    private fun exit() {
        fullscreen = false
        // Exit always returns to portrait, whatever the orientation was before full screen.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
}
