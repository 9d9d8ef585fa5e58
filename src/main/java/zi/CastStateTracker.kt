package zi

/** A video as a cast session plays it: its id, title and stream URL. */
data class CastMedia(val videoId: String, val title: String, val url: String)

/** Remembers the media the player last loaded, for a cast session to pick up. */
object CastStateTracker {
    @JvmStatic
    var currentMedia: CastMedia? = null
        private set

    @JvmStatic
    fun setCurrentMedia(media: CastMedia) {
        currentMedia = media
    }
}
