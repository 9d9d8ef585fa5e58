/*
 * Sets or clears a video's alert in two steps that must stay paired: the stored SCHEDULED entry
 * goes through the main activity's view model, and the local notification through
 * NotificationsHandler.
 */
package es.zenvivex.laligatv.mobile.features.notifications

import androidx.fragment.app.FragmentActivity
import es.zenvivex.laligatv.mobile.features.main.MbMainActivityViewModel
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import pe.NotificationsHandler

/** Sets or clears the alert (programmed video) of an upcoming video: stored, and a local notification when it starts. */
class MbToggleProgrammedVideo(private val activity: FragmentActivity, private val viewModel: MbMainActivityViewModel) {

    fun add(video: VideoBO) {
        viewModel.storeVideo(video, StoredTypeBO.SCHEDULED)
        // A new handler is created for each call, bound to the activity and this video.
        NotificationsHandler(activity, video).scheduleNotification()
    }

    fun remove(video: VideoBO) {
        viewModel.deleteVideo(video, StoredTypeBO.SCHEDULED)
        NotificationsHandler(activity, video).cancelNotification()
    }
}
