/*
 * Puts three unrelated overlay payloads under one sealed type, so a single when over OverlayState
 * covers every overlay. The user in Error and Connected may be null.
 */
package es.zenvivex.laligatv.mobile.features.player

import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * Overlay states of MbVideoPlayerViewModel: an error for the user, a connected cast session with
 * its start time, and the related videos.
 */
sealed class OverlayState {
    class Error(val user: UserBO?, val errorType: ErrorType) : OverlayState()
    class Connected(val user: UserBO?, val startTime: Long) : OverlayState()
    class Related(val relatedVideos: List<VideoBO>) : OverlayState()
}
