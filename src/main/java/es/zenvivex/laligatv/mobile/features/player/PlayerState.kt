/*
 * Gathers every playback and navigation outcome the video player view model can emit into one
 * sealed type, so observers handle them all in one exhaustive when.
 */
package es.zenvivex.laligatv.mobile.features.player

import es.zenvivex.laligatvott.localData.entities.Manifest
import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * Playback and navigation states of MbVideoPlayerViewModel: a deep-linked video, the video info
 * and the manifest to play (with the start time and audio language), the fullscreen user for the
 * Sellatix panel, a running cast session and the IxleLor configuration.
 */
sealed class PlayerState {
    class Deeplink(val video: VideoBO?) : PlayerState()
    class Fullscreen(val userId: String) : PlayerState()
    /**
     * The only state with no payload, kept as a singleton object.
     */
    object Idle : PlayerState()
    /**
     * VideoPage carries a manifest that is already resolved, while VideoInfo below carries only
     * the video. Both keep the start time as a Long and an audio language that may be null.
     */
    class VideoPage(val manifest: Manifest, val startTime: Long, val audioLanguage: String?) : PlayerState()
    class VideoInfo(val video: VideoBO, val startTime: Long, val audioLanguage: String?) : PlayerState()
    class Chromecast(
        val videoId: String,
        val title: String,
        val mediaId: String,
        val isPlaying: Boolean,
        val startTime: Long
    ) : PlayerState()
    /**
     * All five fields are non-null Strings, so the user info and the metadata travel as text and
     * not as objects.
     */
    class ExplorerState(
        val apiKey: String,
        val authToken: String,
        val userInfo: String,
        val userId: String,
        val metadata: String
    ) : PlayerState()
}
