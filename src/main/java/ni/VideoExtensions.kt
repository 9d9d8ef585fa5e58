package ni

import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.enums.VideoType
import fh.formatSeconds
import ng.VideoUrls
import zi.CastMedia
import java.util.Date

/** A video's tag: its text and, when the tag has one, its colour. */
class VideoTag(val text: String, val color: String? = null)

/** When a video airs. */
class DateInfo(val date: Date?)

val VideoBO.caption: String
    get() = layoutInformation.category.getDisplayString()

val VideoBO.subscriptionLogoUrl: String
    get() = labelURL

val VideoBO.tag: VideoTag
    get() = VideoTag(layoutInformation.tagInfo.name.getDisplayString())

fun VideoBO.isLive(): Boolean = type == VideoType.LIVE

/** A live video whose broadcast has not started yet. */
fun VideoBO.isFutureLive(): Boolean = isLive() && liveDuration.start.after(Date())

fun VideoBO.isPpv(): Boolean = ppv

/** An alert is set only for a video yet to air, as the schedules list offers it. */
fun VideoBO.isAlertUnavailable(): Boolean = !videos.VideoHelpers.isUpcoming(this)

fun VideoBO.hasSubscriptionTag(): Boolean = labelURL.isNotEmpty()

fun VideoBO.descriptionText(): String = description.getDisplayString()

/** Duration as m:ss or h:mm:ss; empty when unknown. */
fun VideoBO.durationText(): String = if (durationSeconds > 0) durationSeconds.toInt().formatSeconds() else ""

fun VideoBO.matchdayText(): String = layoutInformation.matchday.name?.getDisplayString().orEmpty()

fun VideoBO.getImageUrl(): String = thumbnails.landscape?.takeIf { it.isNotEmpty() } ?: thumbnails.high.orEmpty()

fun VideoBO.getInfoText(): String = layoutInformation.competition

fun VideoBO.getDateInfo(): DateInfo = DateInfo(if (isLive()) liveDuration.start else Date(airDate))

/** The playback token the video's manifest carries (the DRM auth token). */
fun VideoBO.getPlaybackToken(): String = manifest.drmMetadata?.authToken.orEmpty()

/** Only live playback sessions are kept alive by heartbeats. */
fun VideoBO.skipsHeartBeat(): Boolean = !isLive()

fun VideoBO.toCastMedia(): CastMedia = CastMedia(id, title, VideoUrls.getPlaybackUrl(this))

