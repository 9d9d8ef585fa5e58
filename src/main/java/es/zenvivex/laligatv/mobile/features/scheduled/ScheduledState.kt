/*
 * Lists every state the scheduled-video screen observes, from availability and price through the
 * countdown and playback to the trailer, the loaded videos and the alert toggle.
 */
package es.zenvivex.laligatv.mobile.features.scheduled

import countdown.CountdownTime
import es.zenvivex.laligatvott.domain.model.VideoBO

/** What the scheduled-video screen shows. */
sealed class ScheduledState {
    object NotAvailable : ScheduledState()
    object SubscriptionRequired : ScheduledState()
    object LoginRequired : ScheduledState()
    /**
     * Both the pay-per-view price and the subscription price arrive as Strings.
     */
    class PpvPrice(val price: String) : ScheduledState()
    class SubscriptionPrice(val price: String) : ScheduledState()
    /**
     * Loading carries a flag, so the same state both shows and hides the loading indicator.
     */
    class Loading(val isLoading: Boolean) : ScheduledState()
    /**
     * CountDown carries a CountdownTime, and CountDownFinished is a separate singleton.
     */
    class CountDown(val time: CountdownTime) : ScheduledState()
    object CountDownFinished : ScheduledState()
    class VideoSelected(val video: VideoBO) : ScheduledState()
    object Paused : ScheduledState()
    object Playing : ScheduledState()
    object Unauthorized : ScheduledState()
    class TrailerAvailable(val video: VideoBO) : ScheduledState()
    object NoTrailer : ScheduledState()
    class VideosLoaded(val videos: List<VideoBO>) : ScheduledState()
    object AlertEnabled : ScheduledState()
    object AlertDisabled : ScheduledState()
}
