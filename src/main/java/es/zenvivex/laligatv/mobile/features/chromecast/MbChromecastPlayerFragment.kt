/*
 * Creates a cast player fragment whose arguments carry the video, the user, a start time, a resume
 * flag and a DRM flag, and shows only an empty FrameLayout. Of these arguments only the start time
 * is read back, by currentTime; duration is always 0 and currentAudioLanguage always null.
 */
package es.zenvivex.laligatv.mobile.features.chromecast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * Stands in the player area while a video plays on a cast device. The Cast framework is not
 * served, so there is no remote player: the position stays at the start time it was given.
 */
class MbChromecastPlayerFragment : Fragment() {

    /**
     * This falls back to 0 when the fragment has no arguments, and Bundle.getLong also gives 0 for
     * a missing key.
     */
    val currentTime: Long
        get() = arguments?.getLong(EXTRA_START_TIME) ?: 0L

    val duration: Long
        get() = 0L

    val currentAudioLanguage: String?
        get() = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        private const val EXTRA_VIDEO = "video"
        private const val EXTRA_USER = "user"
        private const val EXTRA_START_TIME = "start_time"
        private const val EXTRA_IS_RESUMING = "is_resuming"
        private const val EXTRA_DRM = "drm"

        // VideoBO and UserBO are stored with putSerializable, so both must be Serializable. A null
        // drm is stored as false, so readers cannot tell null from false.
        fun newInstance(video: VideoBO, user: UserBO, startTime: Long, isResuming: Boolean, drm: Boolean?) =
            MbChromecastPlayerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_VIDEO, video)
                    putSerializable(EXTRA_USER, user)
                    putLong(EXTRA_START_TIME, startTime)
                    putBoolean(EXTRA_IS_RESUMING, isResuming)
                    putBoolean(EXTRA_DRM, drm == true)
                }
            }
    }
}
