/*
 * Opens the system share sheet with the video's title as the subject. The text is the video's
 * link, made from a fixed base plus the video id.
 */
package managers

import android.app.Application
import android.content.Intent
import es.zenvivex.laligatvott.domain.model.VideoBO

/** Shares a video's app link through the system share sheet. */
class ShareManager(private val application: Application) {

    fun share(video: VideoBO) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, video.title)
            .putExtra(Intent.EXTRA_TEXT, "$LINK_BASE${video.id}")
        // The chooser is started from the application context, not from an activity, so it needs a
        // new task to launch.
        application.startActivity(Intent.createChooser(send, video.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private const val LINK_BASE = "https://www.streaming.example/video/"
    }
}
