/*
 * Routes taps on a container screen's items. Videos, video info and containers go to the main
 * activity, and nothing happens when the fragment is detached or not hosted by MbMainActivity.
 * Links go to whatever app handles the URL.
 */
package navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/** Where a container screen's items lead. */
object ContainerNavigator {

    /** The main activity opens the video: the scheduled screen if upcoming, else the player. */
    fun openVideo(fragment: Fragment, video: VideoBO) {
        (fragment.activity as? MbMainActivity)?.onScheduleVideo(video)
    }

    /** An outside link opens in the app that handles it; with none, nothing happens. */
    fun openLink(fragment: Fragment, url: String) {
        // Without this catch, a link that no app handles would throw out of the tap.
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No app takes the link.
        }
    }

    /** The main activity opens the container the way it opens a container's action. */
    fun openContainer(fragment: Fragment, container: ContainerBO) {
        (fragment.activity as? MbMainActivity)?.onContainerAction(container, fragment)
    }

    /** A video's information: the event screen with its times, alert and related videos. */
    fun openVideoInfo(fragment: Fragment, video: VideoBO) {
        (fragment.activity as? MbMainActivity)?.showScheduledVideo(video)
    }
}
