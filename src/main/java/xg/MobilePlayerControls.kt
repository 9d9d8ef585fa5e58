package xg

import es.zenvivex.laligatvott.common.player.audio.AudioAdapter

/**
 * What the player screen and its controls ask of a player delegate. Times are in seconds.
 */
interface MobilePlayerControls {
    fun getCurrentTime(): Long
    fun getDuration(): Long
    fun getCurrentSeconds(): Long
    fun getDurationSeconds(): Long
    fun getTimeshiftStartTime(): Long
    fun getDrm(): Boolean
    fun play()
    fun pause()
    fun seekTo(timeInSeconds: Float)
    fun seekToStart()
    fun seekForward(seconds: Int)
    fun seekBackward(seconds: Int)
    fun seekToProgress(progress: Int, max: Int)
    fun getAudioAdapter(): AudioAdapter?
    fun getAudioLanguage(): String
    fun setAudioLanguage(language: String)
    fun hasMultipleAudioTracks(): Boolean
    fun enterPictureInPicture()
    fun onAdSkipped()
    fun onNextVideo()
}
