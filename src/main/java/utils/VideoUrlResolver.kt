/*
 * Resolves a video's playback URL and its pay-per-view flag and label for the screens.
 */
package utils

import es.zenvivex.laligatvott.domain.model.VideoBO
import ng.VideoUrls

/** URLs and labels the screens show for a video. */
object VideoUrlResolver {
    /** The stream URL of the video (empty before its manifest is loaded). */
    fun resolveShareUrl(video: VideoBO): String = VideoUrls.getPlaybackUrl(video)

    /**
     * Uses the same playback URL as resolveShareUrl.
     */
    fun resolveUrl(video: VideoBO): String = VideoUrls.getPlaybackUrl(video)

    fun requiresPpvPurchase(video: VideoBO): Boolean = video.ppv

    /**
     * "PPV" for pay-per-view videos; otherwise nothing is shown.
     */
    fun getPpvLabel(video: VideoBO): String = if (video.ppv) PPV_LABEL else ""

    private const val PPV_LABEL = "PPV"
}
