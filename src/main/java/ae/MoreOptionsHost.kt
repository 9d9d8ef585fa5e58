/*
 * The player calls these to open its options and to hook up its cast button.
 */
package ae

import androidx.mediarouter.app.MediaRouteButton

/** Hosts the player's more-options action and its cast button. */
interface MoreOptionsHost {
    fun showMoreOptions()
    fun bindMediaRouteButton(routeButton: MediaRouteButton)
}
