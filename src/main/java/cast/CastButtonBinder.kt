/*
 * Sets the cast button's visibility once, at construction, from the devices found at that moment.
 * With no activity, the button is hidden.
 */
package cast

import android.app.Activity
import android.view.View
import androidx.mediarouter.app.MediaRouteButton
import stubs.cast.CastDevices

/**
 * Binds a toolbar's cast button: it is shown only while cast devices are found.
 */
class CastButtonBinder(activity: Activity?, mediaRouteButton: MediaRouteButton) {

    init {
        mediaRouteButton.visibility =
            if (activity != null && CastDevices.find(activity).isNotEmpty()) View.VISIBLE else View.GONE
    }
}
