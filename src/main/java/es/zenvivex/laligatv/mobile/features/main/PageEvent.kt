/*
 * One-shot events of the container screen: a video loaded, played or changed as a favourite, a
 * deep link handler to run, a home container id, a Uri or url string to open, or a clicked
 * container.
 */
package es.zenvivex.laligatv.mobile.features.main

import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/** One-off things the container screen does: open a video, a container, a link or a deep link. */
sealed class PageEvent {
    class VideoLoaded(val video: VideoBO) : PageEvent()
    class VideoPlayed(val video: VideoBO) : PageEvent()
    class Favorite(val video: VideoBO, val isFavorite: Boolean) : PageEvent()
    class Handler(val handler: MbDeepLinkHandler) : PageEvent()
    class Home(val containerId: String) : PageEvent()
    class Uri(val uri: android.net.Uri) : PageEvent()
    class ContainerClicked(val container: ContainerBO) : PageEvent()
    class Url(val url: String) : PageEvent()
}
