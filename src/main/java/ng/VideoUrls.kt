package ng

import es.zenvivex.laligatvott.domain.model.VideoBO

/** The stream a video plays from: its DASH source, else the default source, else HLS. */
object VideoUrls {
    fun getPlaybackUrl(video: VideoBO): String = with(video.manifest.source) {
        dash ?: defaultUrl ?: hls ?: hlsv3
    }.orEmpty()
}
