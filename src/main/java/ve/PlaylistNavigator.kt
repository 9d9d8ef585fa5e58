/*
 * Next, previous, replay and peeking at the next video in a playlist.
 */
package ve

import es.zenvivex.laligatvott.domain.model.VideoBO

/** Moves through the player's playlist. */
interface PlaylistNavigator {
    fun next()
    fun previous()
    fun replay()
    fun getNextVideo(): VideoBO?
}
