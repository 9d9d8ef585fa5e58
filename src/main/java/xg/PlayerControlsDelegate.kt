package xg

/** Shows the player controls when playback starts. */
interface PlayerControlsDelegate {
    fun showControls()
}
