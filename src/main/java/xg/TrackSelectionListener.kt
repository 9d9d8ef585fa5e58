package xg

/** Receives the events of the media item's ads. */
interface TrackSelectionListener {
    fun onEvent(it: AudioTrackItem)
}
