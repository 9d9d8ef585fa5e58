/*
 * Sets the callback contract between a player delegate and the player controls: the delegate
 * pushes state, start time, progress and duration, and queries isSeeking.
 */
package es.zenvivex.laligatv.mobile.features.player

/**
 * What a player delegate reports to the player controls: state changes, the timeshift start time,
 * progress and duration in seconds.
 */
interface MbPlayerListener {

    fun onPlayerStateChanged(newState: PlayerState)

    fun onInitTime(initTime: Double)

    fun onProgress(second: Float)

    fun onDurationChanged(seconds: Int)

    /**
     * The only query in the contract; here the delegate asks and the controls answer.
     */
    fun isSeeking(): Boolean

    /**
     * Covers ad events and a resume event as well as plain playback states.
     */
    enum class PlayerState {
        NOT_INITIALIZED,
        PLAYING,
        PAUSED,
        BUFFERING,
        ENDED,
        BUFFERING_ENDED,
        AD_STARTED,
        AD_ENDED,
        AD_SKIPPED,
        AD_CLICKED,
        RESUME_EVENT
    }
}
