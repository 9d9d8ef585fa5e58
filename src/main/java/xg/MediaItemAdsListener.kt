package xg

/** Receives the events of the media item's ads. */
interface MediaItemAdsListener {
    fun onEvent(event: MbPlayerDelegateEvent)
}
