/*
 * Answers the screens' questions about a video: stored state, live or on demand, DRM data,
 * pay-per-view, air date and the texts and image to display.
 */
package videos

import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import ni.getImageUrl
import ni.isLive
import java.util.Date

/** Questions the screens ask about a video. */
object VideoHelpers {
    /** Stored locally, as a favourite, scheduled or see-later video. */
    fun isStored(video: VideoBO): Boolean = video.storedType != StoredTypeBO.OTHER

    /**
     * The content type is "live" for live videos and "vod" for all others.
     */
    fun getContentType(video: VideoBO): String = if (video.isLive()) "live" else "vod"

    /**
     * isDrm comes from the video's manifest.
     */
    fun isDrmProtected(video: VideoBO): Boolean = video.manifest.isDrm

    /**
     * Empty when the manifest carries no DRM metadata or no licence.
     */
    fun getLicenseUrl(video: VideoBO): String = video.manifest.drmMetadata?.license?.license.orEmpty()

    fun getDrmToken(video: VideoBO): String = video.manifest.drmMetadata?.authToken.orEmpty()

    fun isLive(video: VideoBO): Boolean = video.isLive()

    fun isPpv(video: VideoBO): Boolean = video.ppv

    /** A video whose air date is still ahead. */
    fun isUpcoming(video: VideoBO): Boolean = Date(video.airDate).after(Date())

    /** Whether registering leads on to a payment: the video is pay-per-view or needs a subscription. */
    fun registrationType(video: VideoBO): Boolean = video.ppv || video.subscriptions.isNotEmpty()

    fun getThumbnailUrl(video: VideoBO): String = video.getImageUrl()

    fun getSubtitle(video: VideoBO): String = video.layoutInformation.competition

    /**
     * getDisplayString turns the category into the text that is shown.
     */
    fun getInfoText(video: VideoBO): String = video.layoutInformation.category.getDisplayString()

    fun getLabel(video: VideoBO): String = video.layoutInformation.tagInfo.name.getDisplayString()
}
