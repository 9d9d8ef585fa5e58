/*
 * Builds the player for a video and picks where local playback restarts once casting ends.
 */
package ag

import es.zenvivex.laligatv.mobile.features.player.delegate.MbExoplayerFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import xg.MobilePlayerControls

/**
 * Makes the player for a video (the ExoPlayer delegate) and decides how local playback resumes
 * after a cast session: from the cast position, and playing, unless the cast reached the end.
 */
class PlayerFactory {

    fun create(video: VideoBO, startTime: Long): MobilePlayerControls =
        MbExoplayerFragment.newInstance(video, startTime)

    fun shouldAutoPlay(currentTime: Long, duration: Long): Boolean = !isFinished(currentTime, duration)

    fun resumePosition(currentTime: Long, duration: Long): Long =
        if (isFinished(currentTime, duration)) 0L else currentTime

    /**
     * True when the duration is known (at least 1) and the position has reached it. With duration
     * 5000 and position 5000, playback resumes at 0 with autoplay off. With position 3000, it
     * resumes at 3000 with autoplay on. A duration of 0 never counts as finished.
     */
    private fun isFinished(currentTime: Long, duration: Long): Boolean = duration in 1..currentTime
}
