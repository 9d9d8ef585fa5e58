/*
 * Lists the one-off actions of the scheduled-video screen; all but Dismiss carry the VideoBO they
 * apply to.
 */
package es.zenvivex.laligatv.mobile.features.scheduled

import es.zenvivex.laligatvott.domain.model.VideoBO

/** One-off actions of the scheduled-video screen. */
sealed class ViewAction {
    class OpenVideo(val video: VideoBO) : ViewAction()
    class ShowVideo(val video: VideoBO) : ViewAction()
    class ShareVideo(val video: VideoBO) : ViewAction()
    class SetFullscreen(val isFullscreen: Boolean, val video: VideoBO) : ViewAction()
    /**
     * Pairs the store sku with the video to buy.
     */
    class Buy(val sku: String, val video: VideoBO) : ViewAction()
    object Dismiss : ViewAction()
    /**
     * The only action whose video may be null; PurchaseRequired needs one.
     */
    class SubscribeRequired(val video: VideoBO?) : ViewAction()
    class PurchaseRequired(val video: VideoBO) : ViewAction()
    class ToggleAlert(val video: VideoBO, val enable: Boolean) : ViewAction()
}
