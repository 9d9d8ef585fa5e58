/*
 * Declares the calls screens make on the main activity: opening video details, scheduling, and the
 * sheet's share, favourite and alert actions. It also covers container actions and opening the
 * subscription screen for paid content.
 */
package callbacks

import androidx.fragment.app.Fragment
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/** What the screens ask of the main activity when a video is chosen. */
interface VideoActionListener {
    fun onDetails(video: VideoBO)
    fun onVideoDetails(video: VideoBO)
    fun onScheduleVideo(video: VideoBO)

    /** The video sheet's actions. */
    fun onSharePressed(video: VideoBO)
    fun onFavouritePressed(video: VideoBO, enableTabRedirection: Boolean)
    fun onNotificationPressed(video: VideoBO)
}

/** What the screens ask of the main activity for containers and paid content. */
interface MainCallbacks {
    fun onContainerAction(container: ContainerBO, fragment: Fragment)
    fun showSubscriptionScreen(video: VideoBO)
}
