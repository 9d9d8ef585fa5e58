package qg

/** A player that can tell its playback position. */
interface PlayerHost {
    fun getPlaybackPosition(): Long
}
